/*
 * Suspend effect body that, only while the big picture is shown, copies the target progress into
 * its state and sets the alpha state.
 */
package app.zendario

import androidx.compose.runtime.MutableFloatState
import kotlinx.coroutines.CoroutineScope

internal class BigPicProgressEffect(
    private val showBigPic: Boolean,
    private val targetProgress: Float,
    private val pageIndex: Int?,
    private val progressState: MutableFloatState,
    private val alphaState: MutableFloatState
) : suspend (CoroutineScope) -> Unit {
    override suspend operator fun invoke(scope: CoroutineScope) {
        if (showBigPic) {
            progressState.floatValue = targetProgress
            // Alpha is 0 only on page 0; a null or any other index gives 1.
            alphaState.floatValue = if (pageIndex == null || pageIndex != 0) 1f else 0f
        }
    }
}
