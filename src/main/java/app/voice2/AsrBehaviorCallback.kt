package app.voice2

/** Drives the speech engine for an input: start, stop, and finish with the recognized text. */
interface AsrBehaviorCallback {
    fun onStart()

    fun onStop()

    /** Ends talking; finishHandler receives the recognized text. */
    fun onFinish(finishHandler: (String) -> Unit)
}
