package dubbing

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.IntOffset
import app.dubbing.tabs.DubbingEditViewModel
import app.dubbing.tabs.DubbingReleaseEffect
import dubbing.voice.VoiceTrialViewModel
import kotlin.math.roundToInt

/**
 * The voice panel is up: the character list is switching and a picked voice goes to the character;
 * the returned [DubbingReleaseEffect] ends the switching.
 */
fun dubbingReleaseEffect(
    viewModel: DubbingEditViewModel,
    voiceViewModel: VoiceTrialViewModel,
    scope: DisposableEffectScope,
): DisposableEffectResult {
    viewModel.dubbingCharacterViewModel.setSwitching(true)
    voiceViewModel.onVoiceSelected = { character, voiceItem ->
        viewModel.dubbingCharacterViewModel.updateCharacterVoice(character, voiceItem)
    }
    return DubbingReleaseEffect(viewModel = viewModel)
}

/** The panel's offset: none while it is shown, else [slideOffset] pixels to the side. */
fun computeSlideOffset(shown: State<Boolean>, slideOffset: MutableState<Float>, density: Density): IntOffset =
    IntOffset(if (shown.value) 0 else slideOffset.value.roundToInt(), 0)
