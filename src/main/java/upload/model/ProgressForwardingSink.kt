package upload.model

import rg.bct_2
import rg.bjdn
import rg.bs_2

/**
 * 进度转发 Sink
 */
class ProgressForwardingSink(
    delegate: bs_2,
    val totalBytes: Long,
    val progressListener: (Long, Long) -> Unit
) : bjdn(delegate) {
    var bytesWritten = 0L

    override fun write(source: bct_2, byteCount: Long) {
        super.write(source, byteCount)
        // The running total is never reset, so a second write exceeds totalBytes.
        bytesWritten += byteCount
        progressListener(bytesWritten, totalBytes)
    }
}
