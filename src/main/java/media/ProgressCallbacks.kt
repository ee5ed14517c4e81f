package media

import result.ProgressListener

/** Forwards [code] to [listener]. */
fun onProgress(listener: ProgressListener, code: Int?): Any {
    listener.onProgress(code)
    return Unit
}
