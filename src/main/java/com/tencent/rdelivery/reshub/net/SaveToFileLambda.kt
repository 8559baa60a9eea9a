/*
 * Writes each chunk it receives to the output stream, adds its length to a shared running counter,
 * and reports that total against the expected size.
 */
package com.tencent.rdelivery.reshub.net

import java.io.FileOutputStream
import java.io.InputStream
import kotlin.jvm.internal.Ref

// 写入读取到的数据块并回调下载进度
internal class SaveToFileLambda(private val output: FileOutputStream, private val counter: Ref.LongRef, input: InputStream, private val listener: ProgressListener, private val total: Long): (Int, ByteArray) -> Unit {

    override fun invoke(bytesRead: Int, buffer: ByteArray) {
        // Only the first bytesRead bytes are written, so a partly filled buffer adds no stale
        // data.
        output.write(buffer, 0, bytesRead)
        counter.element += bytesRead.toLong()
        listener.onProgress(counter.element, total)
    }
}
