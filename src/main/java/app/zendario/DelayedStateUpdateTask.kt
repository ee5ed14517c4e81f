@file:JvmName("DelayedStateUpdateTask")

package app.zendario

import zendario.state.FeedbackRating
import zendario.state.ImageActionState
import kotlinx.coroutines.delay

/**
 * 延时 150ms 后，若该图的 feedbackState 仍为 expectedTask，则置 feedbackAcked=true。
 */
suspend fun runDelayedStateUpdate(
    owner: ZendaRioViewModel, imageIndex: Int, expectedTask: FeedbackRating
) {
    delay(150L)
    owner.applyMapFunction { map ->
        val cur = map[imageIndex] ?: return@applyMapFunction map
        // If the rating changed during the 150 ms wait, the newer choice stays unacked.
        if (cur.feedbackState != expectedTask) return@applyMapFunction map
        map + (imageIndex to cur.copy(feedbackAcked = true))
    }
}

/** The picture's rating is acked, unless it changed to another one meanwhile (MapFunction's second change). */
fun applyStateUpdate(imageIndex: Int, expectedTask: FeedbackRating, map: Map<Int, ImageActionState>): Map<Int, ImageActionState> {
    val cur = map[imageIndex] ?: return map
    if (cur.feedbackState != expectedTask) return map
    return map + (imageIndex to cur.copy(feedbackAcked = true))
}
