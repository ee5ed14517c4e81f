package app.search

import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.platform.SoftwareKeyboardController

/**
 * Focuses the search field and opens the keyboard once the page has settled: app.voice's
 * showKeyboardAfterDelay with request 0 (300 ms).
 */
internal suspend fun showKeyboardAfterDelay(focusRequester: FocusRequester, keyboardController: SoftwareKeyboardController?) =
    app.voice.showKeyboardAfterDelay(0, focusRequester, keyboardController)
