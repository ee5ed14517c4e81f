/*
 * Fades the topic card out by animating a shared Animatable to 0 over 200 ms, copying each frame's
 * value into the card's alpha state, and only then marks the card invisible. Small helpers read
 * and write the Compose state holders these steps share.
 */
package app.home.topic

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.tween
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState

/**
 * Suspends until the fade ends; the start value is whatever the Animatable already holds, e.g. 1f.
 * If the coroutine is cancelled, animateTo throws and the visibility update below is never
 * reached.
 */
internal suspend fun TopicCardCollapseAnimation(
    animatable: Animatable<Float, AnimationVector1D>,
    cardAlphaState: MutableFloatState,
    cardVisibleState: MutableState<Boolean>
) {
    animatable.animateTo(
        targetValue = 0f,
        animationSpec = tween(200)
    ) {
        // Runs once per frame with this bound to the Animatable, so midway the card's alpha is
        // about 0.5f.
        applyAnimatedAlpha(cardAlphaState, this)
    }
    updateCardVisible(cardVisibleState, false)
}

internal fun applyAnimatedAlpha(cardAlphaState: MutableFloatState, animatable: Animatable<Float, AnimationVector1D>) {
    updateCardAlpha(cardAlphaState, animatable.value)
}

/** Shows or hides the topic card (its `visible` state). */
internal fun updateCardVisible(cardVisibleState: MutableState<Boolean>, visible: Boolean) {
    cardVisibleState.value = visible
}

/** The topic card's alpha for this frame. */
internal fun updateCardAlpha(cardAlphaState: MutableFloatState, alpha: Float) {
    cardAlphaState.floatValue = alpha
}

/** The drag states of the topic card. */
fun readFlag(state: MutableState<Boolean>): Boolean = state.value

fun writeFlag(state: MutableState<Boolean>, value: Boolean) {
    state.value = value
}

fun readFloat(state: MutableFloatState): Float = state.floatValue

fun writeFloat(state: MutableFloatState, value: Float) {
    state.floatValue = value
}
