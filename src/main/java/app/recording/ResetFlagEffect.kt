/*
 * Effect body that sets flagTarget to false once stateSource is at rest: RecordState.IDLE for
 * variant 0, false for any other variant.
 */
package app.recording

import androidx.compose.runtime.MutableState
import app.valnetro.RecordState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.coroutineScope
import kotlin.coroutines.Continuation

/**
 * Effect body that clears [flagTarget] once [stateSource] reaches its resting value.
 */
internal class ResetFlagEffect(
    private val stateSource: MutableState<Any?>,
    private val flagTarget: MutableState<Any?>,
    private val variant: Int,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(p1: CoroutineScope) {
        when (variant) {
            0 -> {
                if (stateSource.value == RecordState.IDLE) {
                    flagTarget.value = false
                }
            }

            else -> {
                // The cast requires a Boolean source for these variants; any other value throws
                // ClassCastException.
                if (!(stateSource.value as Boolean)) {
                    flagTarget.value = false
                }
            }
        }
    }
}

/**
 * Suspend wrapper for Boolean states: it casts them to MutableState<Any?> and runs variant 1 once
 * inside a fresh coroutineScope. The continuation argument is not used.
 */
@Suppress("UNCHECKED_CAST")
internal suspend fun ResetFlagEffect(stateSource: MutableState<Boolean>, flagTarget: MutableState<Boolean>, continuation: Continuation<*>?) =
    coroutineScope { ResetFlagEffect(stateSource as MutableState<Any?>, flagTarget as MutableState<Any?>, 1).invoke(this) }
