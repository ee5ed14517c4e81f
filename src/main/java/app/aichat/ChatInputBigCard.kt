@file:JvmName("ChatInputBigCardKt")

package app.aichat

import androidx.compose.foundation.ScrollState
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.Density
import app.zendario.DialogState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/** The big chat input card's [MonitorScreenHeight][app.ui.MonitorScreenHeight] callback: [state] keeps the screen's height. */
fun onLayoutChanged(state: MutableIntState, width: Int, height: Int, statusBarHeight: Int, navigationBarHeight: Int): Any {
    state.intValue = height
    return Unit
}

/** The big chat input was measured: [state] keeps its height. */
@JvmExposeBoxed
fun onInputSizeChanged(state: MutableIntState, size: androidx.compose.ui.unit.IntSize): Any {
    state.intValue = size.height
    return Unit
}

/**
 * The big chat input's text changed: [textFieldValueState] keeps [value], the send button shows while there is
 * text, the prompt goes to the creator ([chatState]'s screen), and a longer text scrolls the input to its end.
 */
fun onTextFieldValueChange(
    chatState: ChatEvent,
    coroutineScope: CoroutineScope,
    textFieldValueState: MutableState<TextFieldValue>,
    showSendButton: MutableState<Boolean>,
    scrollState: ScrollState,
    density: Density,
    value: TextFieldValue
): Any {
    val grew = value.text.length > textFieldValueState.value.text.length
    textFieldValueState.value = value
    showSendButton.value = value.text.isNotEmpty()
    (chatState as DialogState).screen.onPromptChanged(value.text)
    if (grew) {
        coroutineScope.launch { scrollState.animateScrollTo(scrollState.maxValue) }
    }
    return Unit
}

/** Text set from outside the chat input: new text puts the cursor at its end; unchanged text keeps the selection. */
fun updateTextFieldWithExternalText(state: MutableState<TextFieldValue>, text: String) {
    if (state.value.text != text) {
        state.value = TextFieldValue(text, TextRange(text.length))
    }
}

/** The expanded state's getter, as [addstory.BoolStateCollector] reads it after a scroll. */
internal fun isChatInputExpanded(expanded: MutableState<Boolean>): Boolean = expanded.value

/** The expanded state's setter: expanded while the scroll stands at 0. */
internal fun setChatInputExpanded(expanded: MutableState<Boolean>, value: Boolean) {
    expanded.value = value
}

/** The pending state's setter. */
internal fun setChatInputPending(pending: MutableState<Boolean>, value: Boolean) {
    pending.value = value
}
