@file:JvmName("ChatInputBigCardKt")

package app.aichat

import androidx.compose.runtime.MutableIntState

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
