/*
 * Compose helpers for an activity: a back handler that needs two presses to exit, effects that set
 * and clear window flags through ScreenFlags while they are composed, a test tag applied only in
 * debug mode, a space-stripping transform for text field values that keeps the selection in place,
 * and a pointer modifier that reports when a touch starts and, after a delay, when it ends. The
 * back handler keeps one remembered MutableState that its composition, its timer effect and
 * onBackPressed all read and write, and it keeps ExitPrompt visibility in step with that state.
 */
package app.ui

import android.app.Activity
import android.util.Log
import androidx.activity.compose.BackHandler
import androidx.activity.compose.LocalActivity
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.PointerEventType
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.audiocache.UiHelpers
import com.callelor.moment.common.R
import logging.DebugSettings
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import screen.ScreenFlags
import shadow.commonShadow
import theme.AppTheme
import ui.toast.ExitPrompt

private const val TAG = "FinishBackHandler"

private fun isExitPending(pending: MutableState<Boolean>): Boolean {
    return pending.value
}

private fun setExitPending(pending: MutableState<Boolean>, value: Boolean) {
    pending.value = value
}

@Composable
fun FinishBackHandler() {
    val activity = LocalActivity.current
    // remember keeps this flag across recompositions, so the first press is still known when the
    // second one arrives.
    val exitPending = remember { mutableStateOf(false) }
    val showPrompt = isExitPending(exitPending)
    // The effect is keyed on the flag's value, so setting it to true restarts the effect and opens
    // a 2000 ms window for the second press. If the flag is cleared first, the key change cancels
    // the pending delay. When the value is false, the effect runs but does nothing.
    LaunchedEffect(showPrompt) {
        if (isExitPending(exitPending)) {
            delay(2000L)
            setExitPending(exitPending, false)
            ExitPrompt.setVisible(false)
        }
    }
    // LocalActivity can be null, and then a second press clears the prompt without finishing
    // anything.
    BackHandler(onBack = { onBackPressed(activity, exitPending) })
    if (isExitPending(exitPending)) {
        // The prompt is drawn only while the flag is true, centered over the whole screen.
        Box(
            modifier = Modifier.fillMaxSize(),
            contentAlignment = Alignment.TopStart
        ) {
            Box(
                modifier = UiHelpers.backgroundRounded(16f, Modifier.align(Alignment.Center), AppTheme.colors.surface)
                    .commonShadow()
                    .padding(horizontal = 16.dp, vertical = 12.dp)
            ) {
                Text(
                    text = stringResource(R.string.common_press_again_to_exit),
                    modifier = Modifier.align(Alignment.Center),
                    color = AppTheme.colors.onSurface,
                    fontSize = 15.sp,
                    fontWeight = FontWeight.W500,
                    textAlign = TextAlign.Center
                )
            }
        }
    }
}

// First press shows the exit prompt, a second press while it is shown finishes the activity.
private fun onBackPressed(activity: Activity?, pending: MutableState<Boolean>) {
    val secondPress = isExitPending(pending)
    if (secondPress) {
        Log.d(TAG, "Second back press detected, finishing activity")
        ExitPrompt.setVisible(false)
        setExitPending(pending, false)
        activity?.finish()
    } else {
        Log.d(TAG, "First back press detected, showing exit prompt")
        ExitPrompt.setVisible(true)
        ExitPrompt.cancelToast()
        setExitPending(pending, true)
    }
}

@Composable
fun SecureScreen(enabled: Boolean = true) {
    val activity = LocalActivity.current
    // Keyed on enabled, so toggling it disposes the previous effect before applying the new value.
    // The flag is cleared on dispose only when that effect had set it.
    DisposableEffect(key1 = enabled) {
        if (enabled) {
            ScreenFlags.secureScreen(activity)
        }
        onDispose {
            if (enabled) {
                ScreenFlags.clearSecureScreen(activity)
            }
        }
    }
}

fun Modifier.debugTestTag(tag: String): Modifier {
    // When debug mode is off, the receiver is returned unchanged and no test tag is added.
    return if (DebugSettings.isEnabled()) {
        this.testTag(tag)
    } else {
        this
    }
}

@Composable
fun ScreenOn() {
    val activity = LocalActivity.current
    // With the Unit key, the screen-on flag is set once when this enters composition and cleared
    // when it leaves.
    DisposableEffect(key1 = Unit) {
        ScreenFlags.keepScreenOn(activity)
        onDispose {
            ScreenFlags.clearScreenOn(activity)
        }
    }
}

fun TextFieldValue.removeSpaces(): TextFieldValue {
    // Returns the same instance when there is nothing to strip.
    if (!this.text.contains(' ')) {
        return this
    }
    val text = this.text
    val updated = text.replace(" ", "")
    return this.copy(
        text = updated,
        selection = TextRange(
            adjustSelection(text, updated, this.selection.start),
            adjustSelection(text, updated, this.selection.end)
        )
    )
}

private fun adjustSelection(original: String, updated: String, index: Int): Int {
    // Clamping first keeps take() and the subtraction within range even for an out-of-bounds
    // selection.
    val clamped = index.coerceIn(
        0,
        original.length
    )
    val prefix = original.take(clamped)
    // Each space before the index shifts it left by one. For "a b c" at index 4, the prefix "a b "
    // holds 2 spaces, giving 2, which is just before 'c' in "abc".
    val removedAhead = prefix.count { it == ' ' }
    return (clamped - removedAhead).coerceIn(
        0,
        updated.length
    )
}

// Reports a touch on press and its end once timeoutMillis have passed after release or exit.
fun Modifier.touchToControlScroll(
    coroutineScope: CoroutineScope,
    timeoutMillis: Long = 1000L,
    onTouchStateChanged: (Boolean) -> Unit
): Modifier {
    // The handle is held in the closure shared by the event loop, so each Release or Exit replaces
    // the pending end report.
    var releaseJob: Job? = null
    return this.pointerInput(Unit) {
        awaitPointerEventScope {
            while (true) {
                val event = awaitPointerEvent()
                when (event.type) {
                    // A press within the timeout cancels the pending false, so true can be
                    // reported twice without a false in between.
                    PointerEventType.Press -> {
                        onTouchStateChanged(true)
                        releaseJob?.cancel()
                        releaseJob = null
                    }
                    PointerEventType.Release, PointerEventType.Exit -> {
                        releaseJob?.cancel()
                        // With the default 1000 ms, the callback gets false one second after
                        // release unless another press arrives first.
                        releaseJob = coroutineScope.launch {
                            kotlinx.coroutines.delay(timeoutMillis)
                            onTouchStateChanged(false)
                        }
                    }
                    else -> Unit
                }
            }
        }
    }
}
