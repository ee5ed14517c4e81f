package app.voice2

/** What the voice button reports to the input it serves. */
interface AsrCallback {
    fun onAsrStart() {}

    fun onAsrEnd() {}

    /** Recording ended normally; recordingMode is "asr_press" or "asr_click". */
    fun onAsrStopBehavior(recordingMode: String)

    fun onStateChanged(state: AsrState) {}

    fun onCancel() {}

    fun onSwitchKeyboard() {}
}
