package result

/** Told the progress code of a running transfer. */
fun interface ProgressListener {
    fun onProgress(code: Int?)
}
