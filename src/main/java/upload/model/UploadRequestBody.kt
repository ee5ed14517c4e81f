package upload.model

import java.io.ByteArrayInputStream
import okhttp3.MediaType
import okhttp3.RequestBody
import rg.bf_2
import rg.bmy_2
import rg.bsvb_2

class UploadRequestBody(
    val data: ByteArray,
    val contentType: MediaType,
    val progressListener: (Long, Long) -> Unit
) : RequestBody() {

    override fun contentLength(): Long = data.size.toLong()
    override fun contentType(): MediaType = contentType

    /**
     * Progress is reported as bytes reach the forwarding sink. The total is data.size, the same
     * value contentLength returns.
     */
    override fun writeTo(sink: bf_2) {
        val source: bsvb_2 = bmy_2.source(ByteArrayInputStream(data))
        val forwardingSink = ProgressForwardingSink(sink, data.size.toLong(), progressListener)
        val bufferedSink = bmy_2.buffer(forwardingSink)
        source.use { bufferedSink.bhp(it); bufferedSink.flush() }
    }
}
