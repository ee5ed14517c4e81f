/*
 * Connects the view model's event flow to a FocusEventCollector built from the overlay's focus,
 * list and input state. run suspends for as long as the flow is collected, and events are handled
 * one after another. A handler that suspends, such as waiting for a frame or scrolling the list,
 * therefore delays the next event.
 */
package comment.ui

import android.app.Activity
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.focus.FocusRequester
import app.comment2.CommentUiState
import app.comment2.CommentViewModel
import kotlinx.coroutines.CoroutineScope

/**
 * Starts collecting comment events from the view model.
 */
class FocusInputLauncher(
    private val eventSource: CommentViewModel,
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
) {
    /**
     * Collects comment events and passes them to [FocusEventCollector].
     */
    suspend fun run() {
        // A new collector is made on each call and holds the same state holder references, so its
        // writes to attempts, pendingText and pendingIndex reach whoever owns those holders.
        eventSource.events.collect(
            FocusEventCollector(
                focusManager,
                scope,
                listState,
                focusPending,
                attempts,
                focusRequester,
                imeState,
                rootView,
                activity,
                inputMethodManager,
                listInfo,
                pendingText,
                pendingIndex
            )
        )
    }
}
