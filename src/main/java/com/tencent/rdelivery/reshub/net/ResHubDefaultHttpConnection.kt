/*
 * Opens HttpURLConnection requests with 15-second connect and read timeouts. request writes an
 * optional body, reads the whole reply as UTF-8 text and hands it to the content callback.
 * download streams the reply into a file in 8192-byte chunks through SaveToFileLambda, together
 * with the content length. Both functions report a non-200 status with isHttp true and any
 * exception with -1 and isHttp false. Both always disconnect in finally.
 */
package com.tencent.rdelivery.reshub.net

import java.io.File
import java.io.FileOutputStream
import java.net.HttpURLConnection
import java.net.URL
import kotlin.jvm.internal.Ref

/**
 * The default HTTP connection of ResHub: config requests (the reply text goes to the content
 * callback) and file downloads (written chunk by chunk with progress). An HTTP status other than
 * 200 fails with that status; any other failure with -1.
 */
class ResHubDefaultHttpConnection {

    private fun open(method: String, url: String, headers: Map<String, String>): HttpURLConnection {
        val connection = URL(url).openConnection() as HttpURLConnection
        connection.requestMethod = method
        connection.connectTimeout = 15000
        connection.readTimeout = 15000
        // Headers are applied before connecting; setRequestProperty replaces any earlier value
        // under the same key.
        headers.forEach { (key, value) -> connection.setRequestProperty(key, value) }
        return connection
    }

    fun request(method: String, url: String, headers: Map<String, String>, body: Any?, failCallback: ResultCallback, callback: RequestDataContentCallback) {
        var connection: HttpURLConnection? = null
        try {
            connection = open(method, url, headers)
            // A null body sends no output; any other body is sent as its toString() in the
            // platform default charset.
            if (body != null) {
                connection.doOutput = true
                connection.outputStream.use { it.write(body.toString().toByteArray()) }
            }
            // Reading responseCode is what sends the request and waits for the status line.
            val code = connection.responseCode
            if (code != 200) {
                // The early return still runs the finally block, so the connection is closed.
                failCallback.onResult(code, "HTTP $code", true)
                return
            }
            // The whole reply is held in memory before the callback runs.
            callback.onContent(connection.inputStream.use { it.readBytes() }.toString(Charsets.UTF_8))
        } catch (e: Exception) {
            // This also catches exceptions thrown by the content callback itself, reporting them
            // as a -1 failure.
            failCallback.onResult(-1, e.toString(), false)
        } finally {
            connection?.disconnect()
        }
    }

    /** Downloads url into file; false (after failCallback) when it fails. */
    fun download(url: String, file: File, listener: ProgressListener, failCallback: ResultCallback): Boolean {
        var connection: HttpURLConnection? = null
        try {
            connection = open("GET", url, emptyMap())
            val code = connection.responseCode
            if (code != 200) {
                failCallback.onResult(code, "HTTP $code", true)
                return false
            }
            // Creates the id/version folders that ResCache.fileFor puts in the path; the result is
            // not checked, so a failure shows up as an exception when the file is opened.
            file.parentFile?.mkdirs()
            // counter is a mutable long shared with SaveToFileLambda across chunks.
            val counter = Ref.LongRef()
            FileOutputStream(file).use { output ->
                connection.inputStream.use { input ->
                    val save = SaveToFileLambda(output, counter, input, listener, connection.contentLengthLong)
                    val buffer = ByteArray(8192)
                    while (true) {
                        val read = input.read(buffer)
                        // read returns -1 only at the end of the stream; a 0-byte read is still
                        // passed to save.
                        if (read < 0) break
                        save(read, buffer)
                    }
                }
            }
            return true
        } catch (e: Exception) {
            // Removes a partly written file, so a broken download leaves no file at the path; this
            // also covers a failure to open the file.
            file.delete()
            failCallback.onResult(-1, e.toString(), false)
            return false
        } finally {
            connection?.disconnect()
        }
    }
}

/** Hands a request's reply text on. */
class RequestDataContentCallback(val connection: ResHubDefaultHttpConnection, private val content: (String) -> Unit, val failCallback: ResultCallback) {
    /**
     * The text goes straight to the stored lambda on the calling thread.
     */
    fun onContent(text: String) {
        content(text)
    }
}
