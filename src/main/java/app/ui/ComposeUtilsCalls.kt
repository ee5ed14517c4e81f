package app.ui

import android.app.Activity
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.TextFieldValue
import screen.ScreenFlags

/**
 * The helpers of ComposeUtils.kt for callers that name them through ComposeUtils.
 */
/** [Modifier.debugTestTag] called with the modifier as its first argument. */
fun debugTestTag(modifier: Modifier, tag: String): Modifier = modifier.debugTestTag(tag)

object ComposeUtils {

    fun debugTestTag(modifier: Modifier, tag: String): Modifier = modifier.debugTestTag(tag)

    fun removeSpaces(value: TextFieldValue): TextFieldValue = value.removeSpaces()

    @Composable
    fun FinishBackHandler() = app.ui.FinishBackHandler()

    /** The DisposableEffect body of ScreenOn: the screen stays on until the effect is disposed. */
    fun screenOnEffect(activity: Activity, scope: DisposableEffectScope): DisposableEffectResult {
        ScreenFlags.keepScreenOn(activity)
        return scope.onDispose { ScreenFlags.clearScreenOn(activity) }
    }
}
