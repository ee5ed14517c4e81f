package voicewidget

import androidx.compose.runtime.MutableIntState
import androidx.compose.ui.layout.LayoutCoordinates

/** The voice menu was positioned: [menuHeight] and [menuWidth] keep its size. */
fun onMenuPositioned(menuHeight: MutableIntState, menuWidth: MutableIntState, coordinates: LayoutCoordinates): Any {
    menuHeight.intValue = coordinates.size.height
    menuWidth.intValue = coordinates.size.width
    return Unit
}
