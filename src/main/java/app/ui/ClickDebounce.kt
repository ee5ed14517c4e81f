/*
 * Adds two click modifiers that drop clicks arriving too soon after the last accepted one. Each
 * remembers the time of the last accepted click in Compose state, so the value survives
 * recomposition. Each also wraps the caller's onClick in a remembered lambda that compares the
 * current time with that value before calling through. Both log every click, whether it is allowed
 * or blocked.
 */
package app.ui

import android.os.SystemClock
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.Indication
import androidx.compose.foundation.clickable
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import logging.AppLogger

/**
 * Clickable that ignores clicks arriving within [debounceTime] ms of the last accepted click.
 * When disabled, the modifier is returned unchanged.
 */
@Composable
fun Modifier.debounceClick(
    debounceTime: Long = 300L,
    enabled: Boolean = true,
    interactionSource: MutableInteractionSource? = null,
    indication: Indication? = null,
    onClick: () -> Unit
): Modifier {
    // When disabled, no clickable is added at all, so the element neither shows an indication nor
    // takes clicks.
    return if (enabled) {
        // Starts at 0, and elapsedRealtime counts from boot, so the first click nearly always
        // passes.
        var lastClickTime by remember { mutableLongStateOf(0L) }
        this.clickable(
            interactionSource = interactionSource,
            indication = indication,
            onClick = remember(enabled, debounceTime, onClick) {
                {
                    val now = SystemClock.elapsedRealtime()
                    val timeDiff = now - lastClickTime
                    AppLogger.log(
                        "DebounceClick",
                        "Click detected - enabled: $enabled, timeDiff: ${timeDiff}ms, debounceTime: ${debounceTime}ms"
                    )
                    // Blocked clicks leave lastClickTime alone, so the window runs from the last
                    // accepted click: accepted at 10000, a click at 10200 is blocked (wait 100ms
                    // more), and one at 10350 passes.
                    if (timeDiff >= debounceTime) {
                        lastClickTime = now
                        AppLogger.log("DebounceClick", "Click allowed - executing onClick()")
                        onClick()
                    } else {
                        AppLogger.log(
                            "DebounceClick",
                            "Click blocked by debounce - need to wait ${debounceTime - timeDiff}ms more"
                        )
                    }
                }
            }
        )
    } else {
        this
    }
}

/**
 * Combined clickable whose click action is debounced by [debounceTime] ms; long clicks are passed through.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun Modifier.debounceCombinedClickable(
    debounceTime: Long = 300L,
    enabled: Boolean = true,
    hapticFeedbackEnabled: Boolean = false,
    interactionSource: MutableInteractionSource? = null,
    indication: Indication? = null,
    onLongClick: (() -> Unit)? = remember { {} },
    onClick: () -> Unit
): Modifier {
    // Remembered on every path, unlike debounceClick, because enabled is handed to
    // combinedClickable instead of skipping the modifier.
    var lastClickTime by remember { mutableLongStateOf(0L) }
    return this.combinedClickable(
            interactionSource = interactionSource,
            indication = indication,
            enabled = enabled,
            onLongClick = onLongClick,
            hapticFeedbackEnabled = hapticFeedbackEnabled,
            onClick =
                remember(enabled, debounceTime, onClick) {
                    {
                        val now = SystemClock.elapsedRealtime()
                        val timeDiff = now - lastClickTime
                        AppLogger.log(
                            "debounceCombineClick",
                            "Click detected - enabled: $enabled, timeDiff: ${timeDiff}ms, debounceTime: ${debounceTime}ms"
                        )
                        // Same rule as debounceClick: with the default 300, a click 299ms after
                        // the last accepted one is dropped, and one at 300ms runs.
                        if (timeDiff >= debounceTime) {
                            lastClickTime = now
                            AppLogger.log("debounceCombineClick", "Click allowed - executing onClick()")
                            onClick()
                        } else {
                            AppLogger.log(
                                "debounceCombineClick",
                                "Click blocked by debounce - need to wait ${debounceTime - timeDiff}ms more"
                            )
                        }
                    }
                }
        )
}
