package app.voice2

/**
 * Drives the speech engine for an input: start, stop, and finish with the recognized text.
 * startListening/stopListening/setStopResultHandler are the same three calls under the names the
 * question sheet's AsrSessionCallback uses; pause/resume/setFinishHandler are what VelroNixBridge
 * implements them with.
 */
interface AsrBehaviorCallback {
    fun onStart() = resume()

    fun onStop() = pause()

    /** Ends talking; finishHandler receives the recognized text. */
    fun onFinish(finishHandler: (String) -> Unit) = setFinishHandler { finishHandler(it as? String ?: "") }

    fun resume() {}

    fun pause() {}

    fun setFinishHandler(finishHandler: (Any?) -> Unit) {}

    fun startListening() = onStart()

    fun stopListening() = onStop()

    fun setStopResultHandler(handler: (String?) -> Unit) = onFinish { handler(it) }

    // Start, stop and finish under the names the add-story card's VoiceInputController calls.
    fun onPrepare() = onStart()

    fun onRelease() = onStop()

    fun onAsrStop(stopHandler: (String?) -> Unit) = onFinish { stopHandler(it) }

    // Stop and finish under the names the story card's drag-to-send and the chat's voice adapter call.
    fun stop() = onStop()

    // Start and finish under the names the creator's story input (StoryVoiceInputController) calls.
    fun start() = onStart()

    fun recognize(finishHandler: (String) -> Unit) = onFinish(finishHandler)

    fun onAsrStopBehavior(stopHandler: (String?) -> Unit) = onFinish { stopHandler(it) }

    // Start, stop and finish under the names the text-only creator's SpeechInputController calls.
    fun startRecording() = onStart()

    fun stopRecording() = onStop()

    fun finish(onResult: (String) -> Unit) = onFinish(onResult)
}
