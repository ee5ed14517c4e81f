package app.functions2

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.ContentTransform

/** Page transitions: forward shows the new page over the old one, backward under it. */
object ComposeOps {
    @JvmStatic
    fun forwardTransition(transform: ContentTransform, scope: AnimatedContentTransitionScope<*>): ContentTransform =
        transform.apply { targetContentZIndex = 1f }

    @JvmStatic
    fun backwardTransition(transform: ContentTransform, scope: AnimatedContentTransitionScope<*>): ContentTransform =
        transform.apply { targetContentZIndex = -1f }

    /** Slide offsets of the pages, from their full width. */
    @JvmStatic
    fun slideInFromEnd(width: Int): Int = width

    @JvmStatic
    fun slideInFromStart(width: Int): Int = -width

    @JvmStatic
    fun slideOutToEnd(width: Int): Int = width

    @JvmStatic
    fun slideOutToStart(width: Int): Int = -width

    @JvmStatic
    fun scaleOffset(size: Int): Int = size
}
