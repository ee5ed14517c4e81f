/*
 * Hides the soft keyboard for a pending request by calling every hiding mechanism it has, and then
 * calling them again after a short pause. A positive value in requestIdState marks a pending
 * request. The mechanisms are the Compose keyboard controller, the supplied insets controller, the
 * activity window's insets controller, InputMethodManager for each distinct window token, and
 * clearing focus. hideWithTokens reports whether any token hide succeeded. The delayed pass uses
 * that result to decide on a toggleSoftInput fallback. When the passes finish, both request states
 * are set to 0, and the comment view model is reset if its draft is blank.
 */
package comment.ui

import android.os.IBinder
import android.view.inputmethod.InputMethodManager
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.platform.SoftwareKeyboardController
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import kotlinx.coroutines.delay
import logging.AppLogger
import app.comment2.CommentViewModel

/**
 * Every dependency except the host view, focus objects, view model and states may be null; a null
 * one is skipped and, in most cases, logged.
 */
class KeyboardHideAction(
    private val activity: android.app.Activity?,
    private val hostView: android.view.View,
    private val inputMethodManager: InputMethodManager?,
    private val keyboardController: SoftwareKeyboardController?,
    private val insetsController: WindowInsetsControllerCompat?,
    private val focusManager: FocusManager,
    private val focusRequester: FocusRequester,
    private val commentViewModel: CommentViewModel,
    private val requestIdState: androidx.compose.runtime.MutableState<Int>,
    private val resetAfterHideState: androidx.compose.runtime.MutableState<Int>
) {
    /**
     * Must run in a coroutine because it suspends for about 50 ms between the immediate and
     * delayed passes.
     */
    suspend fun hideKeyboard() {
        val currentRequestId = requestIdState.value
        // Zero or a negative value means nothing is pending, so calling again after a completed
        // hide leaves all state untouched.
        if (currentRequestId <= 0) return
        AppLogger.log("CommentOverlay", "Handle hide keyboard request id=$currentRequestId")
        val activityFocusToken = activity?.currentFocus?.windowToken
        val activityWindowToken = activity?.window?.decorView?.windowToken
        val activityRootToken = activity?.window?.decorView?.rootView?.windowToken
        // listOfNotNull drops missing tokens and distinct collapses repeats. For example, when the
        // host view sits in the activity's decor window, up to five entries can become one token,
        // so that window is asked only once.
        val tokens: List<IBinder> = listOfNotNull(
            activityFocusToken,
            activityWindowToken,
            activityRootToken,
            hostView.windowToken,
            hostView.rootView.windowToken,
            hostView.rootView.applicationWindowToken
        ).distinct()
        AppLogger.log(
            "CommentOverlay",
            "Attempting to hide with tokens count=${tokens.size} hasInputManager=${inputMethodManager != null}"
        )
        keyboardController?.hide()
        if (keyboardController == null) {
            AppLogger.log("CommentOverlay", "Keyboard controller unavailable")
        } else {
            AppLogger.log("CommentOverlay", "Keyboard hide requested success=${Unit}")
        }
        insetsController?.let { controller ->
            controller.hide(WindowInsetsCompat.Type.ime())
            AppLogger.log("CommentOverlay", "WindowInsetsController hide requested (immediate)")
        } ?: AppLogger.log("CommentOverlay", "WindowInsetsController unavailable (immediate)")
        // Queried from the activity's window on each pass, separately from the injected
        // insetsController, so both get the hide call.
        val immediateActivityWindow = activity?.window
        if (activity != null && immediateActivityWindow != null) {
            val controller = WindowCompat.getInsetsController(immediateActivityWindow, immediateActivityWindow.decorView)
            controller.hide(WindowInsetsCompat.Type.ime())
            AppLogger.log("CommentOverlay", "Activity WindowInsetsController hide requested (immediate)")
        } else {
            AppLogger.log(
                "CommentOverlay",
                "Activity WindowInsetsController unavailable (immediate) activityNull=${activity == null}"
            )
        }
        // This result is only logged; the fallback decision later depends on the delayed pass
        // alone.
        val immediateHidActivity = hideWithTokens(inputMethodManager, tokens, source = "immediate")
        AppLogger.log("CommentOverlay", "InputMethodManager immediate hide anySuccess=$immediateHidActivity")
        // force = true clears focus even when the focused element would keep it, and freeFocus
        // then releases any captured focus held through the requester.
        focusManager.clearFocus(force = true)
        AppLogger.log("CommentOverlay", "Focus cleared (immediate)")
        if (focusRequester.freeFocus()) {
            AppLogger.log("CommentOverlay", "FocusRequester freeFocus success")
        } else {
            AppLogger.log("CommentOverlay", "FocusRequester freeFocus noop")
        }
        // Second attempt after a short delay.
        delay(50)
        // Repeats the hide calls with the token list gathered before the delay, but skips the
        // focus steps.
        keyboardController?.hide()
        AppLogger.log("CommentOverlay", "Keyboard hide requested (delayed)")
        insetsController?.let { controller ->
            controller.hide(WindowInsetsCompat.Type.ime())
            AppLogger.log("CommentOverlay", "WindowInsetsController hide requested (delayed)")
        } ?: AppLogger.log("CommentOverlay", "WindowInsetsController unavailable (delayed)")
        val delayedActivityWindow = activity?.window
        if (activity != null && delayedActivityWindow != null) {
            val controller = WindowCompat.getInsetsController(delayedActivityWindow, delayedActivityWindow.decorView)
            controller.hide(WindowInsetsCompat.Type.ime())
            AppLogger.log("CommentOverlay", "Activity WindowInsetsController hide requested (delayed)")
        } else {
            AppLogger.log(
                "CommentOverlay",
                "Activity WindowInsetsController unavailable (delayed) activityNull=${activity == null}"
            )
        }
        val delayedHiddenOverlay = hideWithTokens(inputMethodManager, tokens, source = "delayed")
        // Missing root insets count as the keyboard not being visible, so the fallback is skipped.
        val isImeVisibleForHost =
            ViewCompat.getRootWindowInsets(hostView)?.isVisible(WindowInsetsCompat.Type.ime()) == true
        // Fall back to toggling when the IME is still shown and no token hid it.
        if (!delayedHiddenOverlay && isImeVisibleForHost && inputMethodManager != null) {
            @Suppress("DEPRECATION")
            inputMethodManager.toggleSoftInput(InputMethodManager.HIDE_IMPLICIT_ONLY, 0)
            AppLogger.log("CommentOverlay", "toggleSoftInput(HIDE_IMPLICIT_ONLY) invoked as fallback")
        }
        // Returning the counter to 0 marks the request as handled; a new hide needs a positive
        // value again.
        requestIdState.value = 0
        resetAfterHideState.value = 0
        // A non-blank draft keeps the view model state, so typed text survives the keyboard
        // closing.
        if (commentViewModel.draft.isBlank()) {
            commentViewModel.resetState()
        }
    }

    /**
     * Tries every token rather than stopping at the first success; with a null manager it returns
     * false without logging.
     */
    private fun hideWithTokens(manager: InputMethodManager?, tokens: List<IBinder>, source: String): Boolean {
        if (manager == null) return false
        var result = false
        tokens.forEachIndexed { index, token ->
            val hidden = manager.hideSoftInputFromWindow(token, 0)
            AppLogger.log(
                "CommentOverlay",
                "InputMethodManager $source hide index=$index success=$hidden token=$token"
            )
            if (hidden) result = true
        }
        if (!result) {
            AppLogger.log("CommentOverlay", "InputMethodManager $source hide failed for all tokens")
        }
        return result
    }
}
