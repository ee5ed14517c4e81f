/*
 * Groups JVM-static hooks for chat events: submitted text with its input mode, mode changes, ASR
 * state changes, start and stop. Each hook accepts a nullable ChatCallback.
 */
package mellazo.typing

import zendario.state.InputMode
import app.voice2.AsrState

object AiChatCallbacks {
    @JvmStatic
    fun onTextSubmitted(chatCallback: ChatCallback?, source: InputMode, string: String) {}

    @JvmStatic
    fun onButtonTypeChanged(chatCallback: ChatCallback?, type: InputMode) {}

    @JvmStatic
    fun onAsrStateChanged(chatCallback: ChatCallback?, asrState: AsrState) {}

    @JvmStatic
    fun onStop(chatCallback: ChatCallback?) {}

    @JvmStatic
    fun onStart(chatCallback: ChatCallback?) {}
}
