package app.picker

import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState

// State writes of the share sheet's drag gesture.

internal fun setOffset(state: MutableFloatState, offset: Float) {
    state.floatValue = offset
}

internal fun setExpanded(state: MutableState<Boolean>, expanded: Boolean) {
    state.value = expanded
}
