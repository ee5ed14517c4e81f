/*
 * Gives the listener's start, text, queue-status and completion callbacks empty bodies, so each
 * call does nothing.
 */
package app.aichat

import zendario.state.QueueState

// Default no-op callbacks of ChatStreamListener.
fun onStart(listener: ChatStreamListener) {}

fun onText(listener: ChatStreamListener, text: String) {}

fun onQueueStatus(listener: ChatStreamListener, queueStatus: QueueState) {}

fun onComplete(listener: ChatStreamListener) {}
