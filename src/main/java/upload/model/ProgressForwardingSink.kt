/*
 * Passes each write to the wrapped sink, then adds its size to a running total and reports it with
 * totalBytes to progressListener.
 */
package upload.model

import okio.Buffer
import okio.ForwardingSink
import okio.Sink

/**
 * 进度转发 Sink
 */
class ProgressForwardingSink(
    delegate: Sink,
    val totalBytes: Long,
    val progressListener: (Long, Long) -> Unit
) : ForwardingSink(delegate) {
    var bytesWritten = 0L

    override fun write(source: Buffer, byteCount: Long) {
        super.write(source, byteCount)
        bytesWritten += byteCount
        progressListener(bytesWritten, totalBytes)
    }
}
