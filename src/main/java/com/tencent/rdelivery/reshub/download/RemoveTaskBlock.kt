/*
 * A predicate that is true only when the argument is the very same DownloadTask instance as task.
 */
package com.tencent.rdelivery.reshub.download

internal class RemoveTaskBlock : (Any?) -> Any? {
    lateinit var task: DownloadTask
    override fun invoke(o: Any?): Any? {
        return (o as DownloadTask) === task
    }
}
