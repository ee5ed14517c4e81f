package recording

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.MutableState
import app.valnetro.CloneVoiceViewModel
import app.valnetro.RecordingDisposer

/** The clone-voice page leaves: [RecordingDisposer] stops the recording and its jobs. */
fun createRecordingDisposable(
    viewModel: CloneVoiceViewModel,
    recording: MutableState<Boolean>,
    scope: DisposableEffectScope,
): DisposableEffectResult = RecordingDisposer(viewModel)
