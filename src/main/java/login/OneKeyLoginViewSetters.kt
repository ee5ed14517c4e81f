package login

import androidx.compose.runtime.MutableState

// The one-tap page keeps each hosted view in a state, so the SDK setup sees it attach and detach:
// the title, subtitle, phone button, agreement check box and agreement text.

fun updateOneKeyLoginTextA(state: MutableState<Any?>, view: Any?) {
    state.value = view
}

fun updateOneKeyLoginTextB(state: MutableState<Any?>, view: Any?) {
    state.value = view
}

fun updateOneKeyLoginTextC(state: MutableState<Any?>, view: Any?) {
    state.value = view
}

fun updateOneKeyLoginCheckBox(state: MutableState<Any?>, view: Any?) {
    state.value = view
}

fun updateOneKeyLoginTextD(state: MutableState<Any?>, view: Any?) {
    state.value = view
}
