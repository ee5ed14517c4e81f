package app.functions2

import androidx.compose.animation.EnterTransition
import androidx.compose.animation.ExitTransition
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut

/** Small number helpers of the lists. */
object NumberOps {
    @JvmStatic
    fun toDisplayText(value: Int): String = value.toString()

    /** A percentage: below 0 gives 0, above 100 gives 100. */
    @JvmStatic
    fun clampToRange(value: Int): Int = value.coerceIn(0, 100)

    @JvmStatic
    fun isEven(value: Int): Boolean = value % 2 == 0

    /** Where the content starts: its full size away. */
    @JvmStatic
    fun initialOffset(size: Int): Int = size

    /** Where the content ends: its full size away the other way. */
    @JvmStatic
    fun targetOffset(size: Int): Int = -size

    @JvmStatic
    fun halfOffset(size: Int): Int = size / 2

    /** The show and hide transitions of the album's folder panel: a fade in and a fade out. */
    @JvmStatic
    fun visibilityTransitions(): VisibilityTransitions = VisibilityTransitions(fadeIn(), fadeOut())

    class VisibilityTransitions(val enter: EnterTransition, val exit: ExitTransition)
}
