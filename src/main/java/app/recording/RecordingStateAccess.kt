package app.recording

import androidx.compose.runtime.MutableState
import app.valnetro.RecordState

/** Reads the record button state held in [MutableState]; the state must hold a [RecordState]. */
fun MutableState<*>.getRecordingState(): RecordState = value as RecordState

@Suppress("UNCHECKED_CAST")
fun MutableState<*>.setRecordingState(state: RecordState) {
    (this as MutableState<RecordState>).value = state
}
