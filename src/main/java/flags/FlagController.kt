package flags

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

/** Holds one on/off flag that a task turns on after a delay. */
class FlagController(val flag: MutableState<Boolean> = mutableStateOf(false))
