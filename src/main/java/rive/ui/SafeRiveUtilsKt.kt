/*
 * Wraps creation, playback and input setting of Rive animation views so that failures are logged
 * and reported instead of thrown. The composable builds the view inside the AndroidView factory
 * and falls back to an empty FrameLayout if building fails. On disposal it hands the view to the
 * caller's release callback, then stops it. The extension functions report success as a Boolean,
 * and state changes reach the caller through StateChangeListener.
 */
package rive.ui

import android.widget.FrameLayout
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.viewinterop.AndroidView
import app.rive.runtime.kotlin.RiveAnimationView
import app.rive.runtime.kotlin.core.Fit
import app.rive.runtime.kotlin.core.Loop
import logging.AppLogger

/**
 * 安全的 Rive 動畫 Composable，包含錯誤處理和日誌記錄
 */
@Composable
fun SafeRiveAnimation(
    modifier: Modifier = Modifier,
    resourceId: Int,
    stateMachineName: String? = null,
    fit: Fit = Fit.CONTAIN,
    loop: Loop = Loop.LOOP,
    autoplay: Boolean = true,
    touchPassThrough: Boolean = true,
    onCreated: ((RiveAnimationView) -> Unit)? = null,
    onError: ((Throwable) -> Unit)? = null,
    onStateChanged: ((String, String) -> Unit)? = null,
    onRelease: ((RiveAnimationView) -> Unit)? = null
) {
    // The factory runs once per view, and the update block is empty, so later changes to
    // resourceId, fit, loop or the callbacks are not applied to a view that already exists.
    AndroidView(
        factory = { context ->
            try {
                AppLogger.log("SafeRiveUtils", "Creating Rive animation for resource: $resourceId")

                val builder = RiveAnimationView.Builder(context).apply {
                    setTouchPassThrough(touchPassThrough)
                    setLoop(loop)
                    setFit(fit)
                    setResource(resourceId)
                    setAutoplay(autoplay)

                    // The state machine name is only set when given; when it is null this call is
                    // skipped.
                    stateMachineName?.let { setStateMachineName(it) }
                }

                val riveView = builder.build()

                // Both values are needed: a callback passed without a state machine name is never
                // registered and so never called.
                if (stateMachineName != null && onStateChanged != null) {
                    riveView.registerListener(StateChangeListener(onStateChanged))
                }

                // onCreated runs inside the try, so if it throws, the built view is dropped and
                // the catch returns a FrameLayout instead.
                onCreated?.invoke(riveView)
                AppLogger.log("SafeRiveUtils", "Rive animation created successfully")

                riveView
            } catch (e: Throwable) {
                AppLogger.log("SafeRiveUtils", "Failed to create Rive animation: ${e.message}")
                onError?.invoke(e)

                // This placeholder keeps the layout filled, but it is not a RiveAnimationView, so
                // onRelease skips both the callback and the cleanup for it.
                FrameLayout(context)
            }
        },
        modifier = modifier,
        onRelease = { view ->
            AppLogger.debug("SafeRiveUtils", "onRelease call")
            if (view is RiveAnimationView) {
                // Hands the view to the onRelease callback on disposal; failures go to onError
                onRelease?.let { callback ->
                    try {
                        callback(view)
                    } catch (e : Exception){
                        // A failing callback is reported, but the cleanup below still runs.
                        onError?.invoke(e)
                    }
                }
                // Stopping comes after the callback, so the callback sees a view that has not been
                // stopped yet; if clearAnimation throws, stop is skipped and only one message is
                // logged.
                try {
                    view.clearAnimation()
                    view.stop()
                } catch (e: Exception) {
                    AppLogger.log("SafeRiveUtils", "onRelease failed: ${e.message}")
                }
            }
        },
        update = { _ ->
        }
    )
}

/**
 * 安全地播放動畫
 */
fun RiveAnimationView.safePlay(
    stateMachineName: String? = null,
    loop: Loop = Loop.LOOP,
    autoplay: Boolean = true
): Boolean {
    // Returns false instead of throwing. True only means play was called without an exception.
    // autoplay is passed on as isStateMachine: false plays the name as an animation (EmojiIcon
    // passes its emoji state labels so).
    return try {
        if (stateMachineName != null) {
            play(stateMachineName, loop, isStateMachine = autoplay)
        } else {
            play()
        }
        true
    } catch (e: Exception) {
        AppLogger.log("SafeRiveUtils", "Failed to play animation: ${e.message}")
        false
    }
}

/**
 * 安全地設定布林狀態
 */
fun RiveAnimationView.safeSetBooleanState(
    stateMachineName: String,
    inputName: String,
    value: Boolean
): Boolean {
    return try {
        // Any Exception from the setter, such as an unknown state machine or input name, is logged
        // and turned into false.
        setBooleanState(stateMachineName, inputName, value)
        true
    } catch (e: Exception) {
        AppLogger.log("SafeRiveUtils", "Failed to set boolean state: ${e.message}")
        false
    }
}

/**
 * 安全地設定數字狀態
 */
fun RiveAnimationView.safeSetNumberState(
    stateMachineName: String,
    inputName: String,
    value: Float
): Boolean {
    return try {
        // A throw from the setter returns false.
        setNumberState(stateMachineName, inputName, value)
        true
    } catch (e: Exception) {
        AppLogger.log("SafeRiveUtils", "Failed to set number state: ${e.message}")
        false
    }
}
