package app.aichat

import zendario.state.QueueState

/** Receives one streamed AI chat reply; every callback does nothing unless overridden. */
interface ChatStreamListener {
    fun onStart() = onStart(this)

    fun onText(text: String) = onText(this, text)

    fun onQueueStatus(queueStatus: QueueState) = onQueueStatus(this, queueStatus)

    fun onComplete() = onComplete(this)
}
