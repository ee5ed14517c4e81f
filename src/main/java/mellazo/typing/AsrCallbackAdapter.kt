/*
 * Adapts ASRButton's callback interface to the screen's behavior callback and chat listener.
 * Start, stop and stop behavior go to AsrBehaviorCallback. State changes, sending and mode
 * switching go to the chat callback, which must be a ChatInputListener.
 */
package mellazo.typing

import app.zendario.ChatInputListener
import app.voice2.AsrBehaviorCallback
import app.voice2.AsrCallback
import app.voice2.AsrState
import zendario.state.InputMode
import app.locale.LocaleStrings
import com.callelor.moment.home.HomeStringIds
import ui.toast.ToastUtils

/**
 * Adapter to bridge AsrBehaviorCallback and ChatCallback to the AsrCallback used by ASRButton.
 */
class AsrCallbackAdapter(
    private val asrBehaviorCallback: AsrBehaviorCallback,
    private val chatCallback: ChatCallback
) : AsrCallback {
    override fun onStart() {
        asrBehaviorCallback.onStart()
    }

    override fun onStop() {
        asrBehaviorCallback.onStop()
    }

    /**
     * Recognized text is sent as an ASR message. Null or blank text sends nothing and shows a
     * not-recognized toast instead.
     */
    override fun onAsrStopBehavior(recordingMode: String) {
        asrBehaviorCallback.onAsrStopBehavior { text ->
            if (!text.isNullOrBlank()) {
                (chatCallback as ChatInputListener).onSend(InputMode.ASR, text)
            } else {
                ToastUtils.shortToast(LocaleStrings.getString(HomeStringIds.home_ai_text_not_recognized))
            }
        }
    }

    override fun onAsrStateChanged(state: AsrState) {
        (chatCallback as ChatInputListener).onAsrStateChanged(state)
    }

    override fun switchToKeyboard() {
        (chatCallback as ChatInputListener).run {
            // Focuses input before switching the view model to keyboard mode.
            onInputFocused()
            viewModel.switchChatButtonType(InputMode.KEYBOARD)
        }
    }
}
