/*
 * Wraps one of two calls as a single-argument function, chosen by which constructor built it. kind
 * 0 forwards a pointer change to MeasureLayoutLambda.onPointerChange, and kind 1 builds a story
 * row into a LazyListScope. The fields are untyped and cast back inside invoke, so the argument
 * must match the kind.
 */
package app.feed.gesture

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.ui.input.pointer.PointerInputChange
import app.home.topic.buildStoryRow
import app.topic.TopicCardViewModel
import com.callelor.moment.common.bean.topic.TopicItem
import kotlin.jvm.internal.Ref

class TopicPanelLambda : (Any?) -> Any? {
    /**
     * Set to 0 by the pointer constructor and 1 by the topic constructor. invoke treats every
     * non-zero kind as the story-row case.
     */
    val kind: Int
    val startPx: Float
    val endPx: Float
    val payload: Any?
    val subject: Any?
    val callback: Any?

    constructor(startPx: Float, endPx: Float, payload: Ref.BooleanRef, subject: String, callback: () -> Unit) {
        this.kind = 0
        this.startPx = startPx
        this.endPx = endPx
        this.payload = payload
        this.subject = subject
        this.callback = callback
    }

    /**
     * Uses the same fields in a different parameter order. invoke passes them to buildStoryRow in
     * this order.
     */
    constructor(payload: List<*>, startPx: Float, subject: TopicItem, callback: TopicCardViewModel, endPx: Float) {
        this.kind = 1
        this.payload = payload
        this.startPx = startPx
        this.subject = subject
        this.callback = callback
        this.endPx = endPx
    }

    /**
     * Returns the forwarded call's result. If p1 is not a PointerInputChange or LazyListScope as
     * the kind requires, the cast throws ClassCastException.
     */
    override fun invoke(p1: Any?): Any? {
        return when (kind) {
            0 -> {
                MeasureLayoutLambda.onPointerChange(
                    startPx,
                    endPx,
                    payload as Ref.BooleanRef,
                    subject as String,
                    callback as () -> Unit,
                    p1 as PointerInputChange
                )
            }
            else -> {
                buildStoryRow(
                    payload as List<*>,
                    startPx,
                    subject as TopicItem,
                    callback as TopicCardViewModel,
                    endPx,
                    p1 as LazyListScope
                )
            }
        }
    }
}
