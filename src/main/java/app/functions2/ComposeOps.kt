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
}
