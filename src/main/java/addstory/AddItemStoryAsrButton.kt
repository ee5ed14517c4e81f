package addstory

import zendario.state.InputMode

/** The speech button's keyboard switch: the input goes back to typing (ArgumentDispatchAction case 1). */
fun switchToKeyboardInput(onInputTypeChanged: (InputMode) -> Unit): Any {
    onInputTypeChanged(InputMode.KEYBOARD)
    return Unit
}
