/*
 * Runs one of several small timed state changes on a shared MutableState, with the branch picked
 * by an integer type. The class is itself a suspend function of CoroutineScope, so an instance can
 * be handed straight to a coroutine launcher. Its body is run, which ignores the scope. The type-4
 * branch has no delay: it truncates comment text to debounceTime characters.
 */
package app.ui

import android.util.Log
import androidx.compose.runtime.MutableState
import app.comment.ui.getCommentText
import app.comment.ui.setCommentText
import app.friends.setFriendsInviteVisible
import app.home.setHomeDialogVisible
import app.recording.getRecordingState
import app.recording.setRecordingState
import app.storylist.setOverlayVisible
import app.verification.getVerificationCursor
import app.verification.setVerificationCursor
import app.voice2.AsrState
import app.voice2.getAsrButtonState
import app.voice2.setAsrButtonState
import app.valnetro.RecordState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlin.coroutines.Continuation
import ui.toast.ExitPrompt

/**
 * Small delayed state updates selected by [type]; for type 4, [debounceTime] is the maximum comment length.
 */
class DelayedStateTask<T> private constructor(
    val type: Int,
    var debounceTime: Int,
    val delayTime: MutableState<T>
) : suspend (CoroutineScope) -> Unit {

    /**
     * This constructor always builds the type-4 comment-length task.
     */
    constructor(debounceTime: Int, delayTime: MutableState<T>) : this(4, debounceTime, delayTime)

    /**
     * Every other type gets debounceTime 0, which type 4 would read as no length limit.
     */
    constructor(delayTime: MutableState<T>, type: Int) : this(type, 0, delayTime)

    /** The suspend-lambda form: the state, the unused continuation slot, then the type. */
    constructor(delayTime: MutableState<T>, continuation: Continuation<*>?, type: Int) : this(type, 0, delayTime)

    /**
     * The scope is unused; all work happens in run.
     */
    override suspend fun invoke(scope: CoroutineScope) = run()

    suspend fun run() {
        when (type) {
            0 -> {
                // Nothing happens unless the prompt is currently shown.
                if (!delayTime.isExitPromptShown()) return
                try {
                    Log.d("FinishBackHandler", "Exit prompt shown, starting 2s countdown")
                    delay(2000L)
                    Log.d("FinishBackHandler", "2s elapsed, hiding exit prompt")
                    delayTime.setExitPromptShown(false)
                } finally {
                    ExitPrompt.setShown(false)
                }
            }
            1 -> {
                delay(300)
                // Promotes only if the state is still START_RECORD after 300ms, so a state changed
                // within that time is left as is.
                if (delayTime.getRecordingState() == RecordState.START_RECORD) delayTime.setRecordingState(RecordState.PRESS_RECORDING)
            }
            2 -> {
                delay(100)
                delayTime.setFriendsInviteVisible(false)
            }
            3 -> {
                delay(100)
                delayTime.setHomeDialogVisible(false)
            }
            4 -> {
                if (debounceTime > 0) {
                    val maxLength = debounceTime
                    val text = delayTime.getCommentText()
                    // Example: with a limit of 5, "abcdefg" becomes "abcde"; text at or under the
                    // limit is not rewritten.
                    if (text.length > maxLength) {
                        delayTime.setCommentText(text.take(maxLength))
                    }
                }
            }
            5 -> {
                // Blinks the cursor until the coroutine is cancelled
                delay(530)
                // Never exits on its own; the loop stops only when cancellation interrupts delay,
                // toggling the cursor every 530ms until then.
                while (true) {
                    delayTime.setVerificationCursor(!delayTime.getVerificationCursor())
                    delay(530)
                }
            }
            6 -> {
                delay(100)
                delayTime.setOverlayVisible(false)
            }
            else -> {
                delay(300)
                if (delayTime.getAsrButtonState() == AsrState.START_RECORD) delayTime.setAsrButtonState(
                    AsrState.PRESS_RECORDING)
            }
        }
    }
}

/**
 * Builds a type-4 task and runs it at once, ignoring the continuation argument.
 */
suspend fun <T> DelayedStateTask(debounceTime: Int, delayTime: MutableState<T>, continuation: Continuation<*>?) =
    DelayedStateTask(debounceTime, delayTime).run()
