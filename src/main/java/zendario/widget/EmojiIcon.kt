/*
 * Hosts a Rive animation view inside Compose to show an emoji for a given EmojiState, optionally
 * tinted through a graphics-layer color filter. The factory builds the view once and applies the
 * state right away, and the update callback applies it again on later recompositions. In enter
 * mode the state's value drives the "number" input of the state machine; otherwise the state's
 * label is played directly, with a loop mode from getLoopTypeForState. A failure while building
 * falls back to an empty FrameLayout, and release stops the animation.
 */
package zendario.widget

import android.widget.FrameLayout
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.viewinterop.AndroidView
import app.rive.runtime.kotlin.RiveAnimationView
import app.rive.runtime.kotlin.core.Fit
import app.rive.runtime.kotlin.core.Loop
import colorutil.tint
import logging.AppLogger
import logging.getLogWTF
import logging.logE
import msg.EmojiConstants
import msg.EmojiState
import rive.ui.safePlay
import rive.ui.safeSetNumberState

private const val TAG = "EmojiIcon"
@Composable
fun EmojiIcon(
    modifier: Modifier = Modifier,
    showEnterEmoji: Boolean = true,
    emojiState: EmojiState,
    tint : Color? = null,
) {
    // The tint filters the whole hosted view through a layer; when tint is null, no layer is
    // added.
    val updatedModifier = modifier.then(
        if (tint != null) Modifier.graphicsLayer(colorFilter = tint(tint)) else Modifier
    )
    // State is applied in the factory and again in update, so later changes to emojiState or
    // showEnterEmoji reach an existing view.
    AndroidView(
        factory = { context ->
            try {
                // The loop set on the builder is fixed at creation: GENERATION_COMPLETE plays
                // once, and every other state loops.
                val initialLoopType = getLoopTypeForState(emojiState)
                // Touch pass-through lets taps reach what lies beneath, Fit.CONTAIN keeps the
                // whole artboard visible, and autoplay starts playback without a separate call.
                val riveAnimationView = RiveAnimationView.Builder(context)
                    .setTouchPassThrough(true)
                    .setLoop(initialLoopType)
                    .setFit(Fit.CONTAIN)
                    .setResource(EmojiConstants.getRiveAnimationEmoji())
                    .setStateMachineName("state machine")
                    .setAutoplay(true)
                    .build()
                logE("showEnterEmoji init : $showEnterEmoji",TAG)
                logE("emojiState init : ${emojiState.name}, loopType: $initialLoopType",TAG)
                // This inner catch keeps a built view that failed to take its first state, so the
                // Rive view is still returned instead of the fallback.
                try {
                    if (showEnterEmoji) {
                        riveAnimationView.safeSetNumberState(
                            "state machine",
                            "number",
                            emojiState.value
                        )
                    } else {
                        val loopType = getLoopTypeForState(emojiState)
                        riveAnimationView.safePlay(
                            emojiState.label,
                            loopType,
                            false
                        )
                    }
                } catch (e: Exception) {
                    getLogWTF(e)
                }
                riveAnimationView
            } catch (e: Throwable) {
                // Any Throwable, errors included, yields a plain FrameLayout, which the type
                // checks in onRelease and update then skip.
                AppLogger.logW(TAG, "EmojiIcon creation failed: ${e.message}")
                FrameLayout(context)
            }
        },
        modifier = updatedModifier,
        onRelease = { view ->
            AppLogger.logW(TAG, "onRelease call")
            if (view is RiveAnimationView) {
                // clearAnimation drops any View animation before stop halts Rive playback. A
                // failure is only logged, so release never throws.
                try {
                    view.clearAnimation()
                    view.stop()
                } catch (e: Exception) {
                    AppLogger.logW(TAG, "onRelease failed: ${e.message}")
                }
            }
        },
        update = { view ->
            if (view is RiveAnimationView) {
                try {
                    // If showEnterEmoji changes between recompositions, the same view switches
                    // between setting the number input and playing the label.
                    if (showEnterEmoji) {
                        view.safeSetNumberState(
                            "state machine",
                            "number",
                            emojiState.value
                        )
                    } else {
                        view.safePlay(
                            emojiState.label,
                            getLoopTypeForState(emojiState),
                            false
                        )
                    }
                } catch (e: Exception) {
                    getLogWTF(e)
                }
            }
        }
    )
}

private fun getLoopTypeForState(emojiState: EmojiState): Loop {
    // Only GENERATION_COMPLETE maps to ONESHOT; every other EmojiState falls to LOOP.
    return when (emojiState) {
        EmojiState.GENERATION_COMPLETE -> {
            Loop.ONESHOT
        }
        else -> {
            Loop.LOOP
        }
    }
}

// The emoji view's AndroidView release and update callbacks (MappingLambda kinds 12 and 13); the
// view holds nothing to free or refresh.
fun releaseEmojiView(view: android.view.View): Any = Unit

/**
 * Like releaseEmojiView, this accepts any View and returns Unit without touching it.
 */
fun onEmojiViewUpdate(view: android.view.View): Any = Unit
