package mellazo.typing

import app.voice2.AsrState
import zendario.state.InputMode

/** What the chat input bar reports: a message to send, focus, and the voice button's state. */
interface ChatCallback {
    fun onSend(source: InputMode, string: String)

    fun onInputFocused()

    fun onAsrStateChanged(state: AsrState) {}
}
