package app.zendario.enrich

import androidx.compose.runtime.MutableState
import zendario.state.InputMode

/**
 * Voice input gives way to the keyboard: the switch is reported with the recording mode it leaves,
 * the recording mode becomes "keyboard" and the input takes the keyboard.
 */
fun switchToKeyboardMode(
    onEvent: ((String, Map<String, Any?>?) -> Unit)?,
    modeProvider: () -> String,
    onModeChanged: (String) -> Unit,
    inputMode: MutableState<InputMode>,
) {
    val previousMode = modeProvider()
    onEvent?.invoke("keyboard_click", mapOf("recording_mode" to previousMode))
    if (previousMode != "keyboard") onModeChanged("keyboard")
    inputMode.value = InputMode.KEYBOARD
}
