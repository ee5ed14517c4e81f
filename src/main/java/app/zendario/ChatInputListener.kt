/*
 * Handles chat input events for a story page. Sending forwards the text as an edit-suggestion
 * request, and focusing the input switches the view model to the chat-input story type at high
 * quality. On the page at index 0, when showKeyboardOnSend is set, each event also writes a marker
 * string into promptState.
 */
package app.zendario

import androidx.compose.runtime.MutableState
import zendario.state.InputMode
import app.story.model.QualityLevel
import app.story.model.StoryType
import mellazo.typing.ChatCallback

class ChatInputListener(
                                   private val promptState: MutableState<String>,
                                   private val inputState: MutableState<String>,
                                   private val index: Int?,
                                   val viewModel: ZendaRioViewModel,
                                   private val showKeyboardOnSend: Boolean
) : ChatCallback {
    override fun onSend(source: InputMode, string: String) {
        if (showKeyboardOnSend) {
            // index is nullable, and null never equals 0, so a null index writes no marker.
            if (index == 0) {
                setAnalyticsFlag(promptState, "send_message")
            }
        }
        viewModel.sendEditSuggestionRequest(string)
        // Only keyboard input clears the text field, and other input modes leave inputState
        // unchanged.
        if (source == InputMode.KEYBOARD) {
            inputState.value = ""
        }
    }

    override fun onInputFocused() {
        if (showKeyboardOnSend) {
            if (index == 0) {
                setAnalyticsFlag(promptState, "show_keyboard")
            }
        }
        viewModel.setStoryType(StoryType.CHAT_INPUT_TYPE)
        viewModel.setQuality(QualityLevel.LEVEL_HIGH.level)
    }

    private fun setAnalyticsFlag(promptState: MutableState<String>, value: String) {
        promptState.value = value
    }
}
