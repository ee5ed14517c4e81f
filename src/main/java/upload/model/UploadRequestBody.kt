/*
 * An OkHttp request body over an in-memory byte array that reports progress while it is written.
 */
package upload.model

import java.io.ByteArrayInputStream
import okhttp3.MediaType
import okhttp3.RequestBody
import okio.BufferedSink
import okio.Source
import okio.buffer
import okio.source

class UploadRequestBody(
    val data: ByteArray,
    val contentType: MediaType,
    val progressListener: (Long, Long) -> Unit
) : RequestBody() {

    override fun contentLength(): Long = data.size.toLong()
    override fun contentType(): MediaType = contentType

    override fun writeTo(sink: BufferedSink) {
        val source: Source = ByteArrayInputStream(data).source()
        // A new sink on each call, so the count restarts at zero if the body is written again.
        val forwardingSink = ProgressForwardingSink(sink, data.size.toLong(), progressListener)
        val bufferedSink = forwardingSink.buffer()
        // flush pushes the last buffered bytes through the counting sink before the source closes.
        source.use { bufferedSink.writeAll(it); bufferedSink.flush() }
    }
}
