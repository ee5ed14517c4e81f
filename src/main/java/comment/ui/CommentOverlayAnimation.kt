/*
 * Fades the comment overlay to the target alpha over 150 ms, then tears down: it clears the draft,
 * calls onDismiss, turns loading off, and lastly runs any callback that was stored in
 * overlayState.
 */
package comment.ui

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.CubicBezierEasing
import androidx.compose.animation.core.tween
import androidx.compose.runtime.MutableState
import app.comment2.CommentViewModel

suspend fun commentOverlayAnimation(
    animatable: Animatable<Float, AnimationVector1D>,
    targetAlpha: Float,
    easing: CubicBezierEasing,
    viewModel: CommentViewModel,
    onDismiss: () -> Unit,
    overlayState: MutableState<(() -> Unit)?>,
    loadingState: MutableState<Boolean>
) {
    animatable.animateTo(
        targetAlpha,
        tween(
            durationMillis = 150,
            easing = easing
        )
    )
    // The stored callback is read and the state cleared before it runs, so a later call does not
    // run it again.
    val onDismissRequested = overlayState.value
    overlayState.value = null
    viewModel.clearDraft()
    viewModel.draftText = ""
    onDismiss()
    loadingState.value = false
    onDismissRequested?.invoke()
}
