package app.speech

/** Results of the speech engine, as SpeechCallback hands them on. */
interface AsrListener {
    fun onResult(text: String)

    fun onVolume(volume: Float)

    /** [error] is the engine's raw error text, null when it gave none; the listener maps it to a prompt. */
    fun onError(error: String?)
}
