package app.voice2

/** What the voice button reports to the input it serves. */
interface AsrCallback {
    fun onAsrStart() = startListening()

    fun onAsrEnd() = stopListening()

    /** Recording ended normally; recordingMode is "asr_press" or "asr_click". */
    fun onAsrStopBehavior(recordingMode: String) = onRecordingMode(recordingMode)

    /** The same call under the name the press gesture makes it by. */
    fun onAsrStop(recordingMode: String) = onAsrStopBehavior(recordingMode)

    /** The same call under the name the voice button makes it by. */
    fun onFinish(recordingMode: String) = onAsrStopBehavior(recordingMode)

    fun onStateChanged(state: AsrState) = onRecognizerState(state)

    fun onCancel() = onRecordingCancelled()

    // The same four calls under the names the question sheet's AsrSessionCallback overrides.
    fun startListening() = prepare()

    fun stopListening() = release()

    fun onRecognizerState(state: AsrState) = onAsrStateChanged(state)

    fun onRecordingCancelled() = onReset()

    fun onSwitchKeyboard() = cancel()

    // Start, stop and the keyboard switch under the names the add-story card's VoiceInputController overrides.
    fun prepare() = onStart()

    fun release() = onStop()

    fun cancel() = switchToKeyboard()

    // The same four calls under the names the chat's AsrCallbackAdapter overrides.
    fun onStart() = startRecording()

    fun onStop() = stopRecording()

    fun onAsrStateChanged(state: AsrState) = onRecordingStateChanged(state)

    fun switchToKeyboard() = onCancelled()

    // The same four calls under the names the text-only panel's SpeechInputController overrides.
    fun startRecording() {}

    fun stopRecording() {}

    fun onRecordingStateChanged(state: AsrState) {}

    fun onCancelled() {}

    // The stop and the cancel under the names the creator's story input (StoryVoiceInputController) overrides.
    fun onRecordingMode(mode: String) {}

    fun onReset() {}

    /** The recording's outcome, handed on once the button's effect completes. */
    fun onResult(result: Boolean) {}
}
