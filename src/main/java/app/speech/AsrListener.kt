package app.speech

/** Results of the speech engine, as SpeechCallback hands them on. */
interface AsrListener {
    fun onResult(text: String)

    fun onVolume(volume: Float)

    fun onError(error: String)
}
