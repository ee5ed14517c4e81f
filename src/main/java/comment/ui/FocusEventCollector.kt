/*
 * Reacts to comment overlay events one at a time. A dismiss event either resets the focus attempt
 * counter or runs a focus retry, a reply event records the reply target and its list index, and an
 * error event shows a toast. State is shared with the caller through the Compose state holders
 * passed in, which this class writes.
 */
package comment.ui

import android.app.Activity
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.withFrameNanos
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.focus.FocusRequester
import app.comment2.CommentEvent
import app.comment2.CommentUiState
import app.comment2.DismissEvent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch
import logging.AppLogger

/**
 * Handles [CommentEvent]s of the comment overlay: input focus, reply targets and error toasts.
 */
class FocusEventCollector(
    private val focusManager: FocusManager,
    private val scope: CoroutineScope,
    private val listState: LazyListState,
    private val focusPending: State<Boolean>,
    private val attempts: MutableState<Int>,
    private val focusRequester: FocusRequester,
    private val imeState: State<*>,
    private val rootView: View,
    private val activity: Activity?,
    private val inputMethodManager: InputMethodManager?,
    private val listInfo: State<CommentUiState>,
    private val pendingText: MutableState<String?>,
    private val pendingIndex: MutableState<Int?>
) : FlowCollector<CommentEvent> {
    override suspend fun emit(value: CommentEvent) {
        when (value) {
            DismissEvent -> {
                // While a focus is pending, the counter is reset to zero and no focus request is
                // made.
                if (focusPending.value) {
                    attempts.value = 0
                } else {
                    // The counter grows by one per dismiss event but stops at 5, so 4 becomes 5
                    // and 5 stays 5.
                    val nextAttempt = (attempts.value + 1).coerceAtMost(5)
                    attempts.value = nextAttempt
                    AppLogger.log("CommentOverlay", "FocusInput effect received attempt=$nextAttempt")
                    // Focus is cleared first and requested again inside the next frame callback,
                    // so the request runs in a later frame than the clear.
                    focusManager.clearFocus(force = true)
                    withFrameNanos {
                        requestInputFocus(focusRequester, attempts, it)
                    }
                    // The attempt count is read again after the frame has passed
                    val currentAttempt = attempts.value
                    // Launched in the given scope so emit returns without waiting for
                    // runFocusInput, and later events are not held back by it.
                    scope.launch {
                        runFocusInput(
                            imeState,
                            currentAttempt,
                            rootView,
                            activity,
                            inputMethodManager,
                            attempts
                        )
                    }
                }
            }

            is CommentEvent.ReplyEvent -> {
                // A missing comment list and an id that matches no comment both give -1, and the
                // event is then ignored.
                val index = listInfo.value.comments?.indexOfFirst {
                    it.comment.id() == value.commentId
                } ?: -1
                if (index >= 0) {
                    // Only a reply whose target is the comment itself scrolls the list first.
                    // Because scrollToItem suspends, the pending values are set once the scroll
                    // finishes. Both branches store the same text and index.
                    if (value.commentId != value.replyTo) {
                        pendingText.value = value.replyTo
                        pendingIndex.value = index
                    } else {
                        listState.scrollToItem(index)
                        pendingText.value = value.replyTo
                        pendingIndex.value = index
                    }
                }
            }

            is CommentEvent.ErrorEvent -> {
                // Empty messages show no toast.
                if (value.message.isNotEmpty()) {
                    ui.toast.ToastUtils.shortToast(value.message)
                }
            }
        }
    }

    /**
     * Logs the current attempt count and returns the result of requestFocus.
     */
    private fun requestInputFocus(
        focusRequester: FocusRequester,
        attempts: MutableState<Int>,
        frameNanos: Long
    ): Boolean {
        AppLogger.log("CommentOverlay", "Requesting focus for input attempt=${attempts.value}")
        return focusRequester.requestFocus()
    }

}
