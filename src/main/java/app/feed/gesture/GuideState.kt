package app.feed.gesture

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

/** The tap guide's hand animation artboard, first showing both sides. */
fun createGuideState(): MutableState<String> = mutableStateOf("left+right")
