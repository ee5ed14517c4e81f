package app.recording

import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.State
import app.brinonex.BrinoNexItem
import zendario.state.AsrButtonUiState
import kotlinx.coroutines.CoroutineScope

/**
 * Effect body that moves a float level between [stateSource] and [levelTarget].
 */
internal class LevelMeterEffect(
    private val stateSource: State<Any?>,
    private val levelTarget: MutableFloatState,
    private val variant: Int,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(p1: CoroutineScope) {
        // Direction depends on variant: 0 writes volume × 450 into levelTarget, others copy
        // levelTarget into the card's progress.
        if (variant == 0) {
            levelTarget.floatValue = (stateSource.value as AsrButtonUiState).volume * 450
        } else {
            (stateSource.value as BrinoNexItem).progress = levelTarget.floatValue
        }
    }
}
