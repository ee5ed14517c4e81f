package app.search

import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.platform.SoftwareKeyboardController
import kotlinx.coroutines.delay

/** Focuses the search field and opens the keyboard once the page has settled (300 ms). */
internal suspend fun showKeyboardAfterDelay(focusRequester: FocusRequester, keyboardController: SoftwareKeyboardController?) {
    delay(300L)
    focusRequester.requestFocus()
    keyboardController?.show()
}
