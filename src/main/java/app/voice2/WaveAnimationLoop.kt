/*
 * Drives the bar heights of a voice waveform by writing into heightsState. It either does a single
 * fill with minHeight, or runs a frame loop that updates the heights by mode until the coroutine
 * is cancelled.
 */
package app.voice2

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive

class WaveAnimationLoop(
    private val isStatic: Boolean,
    private val mode: VoiceWaveMode,
    private val barCount: Int,
    private val baseHeights: FloatArray,
    private val minHeight: Float,
    private val maxHeight: Float,
    private val heightCount: Int,
    private val heightsState: MutableState<FloatArray>
) {
    suspend fun CoroutineScope.animate() {
        // When isStatic is false, heights are set once to heightCount copies of minHeight and the
        // function returns immediately.
        if (!isStatic) {
            // 所有柱子统一为最小高度
            val staticHeights = FloatArray(heightCount) { minHeight }
            heightsState.value = staticHeights
        }else{

            // SCROLL 模式帧率更高
            val fps = when (mode) {
                VoiceWaveMode.SCROLL -> 15
                VoiceWaveMode.CENTER -> 10
            }
            // Integer division: SCROLL gives 66 ms per frame, CENTER gives 100 ms.
            val frameIntervalMs = 1000L / fps

            // 协程循环：逐帧更新高度
                while (isActive) {
                    when (mode) {
                        VoiceWaveMode.CENTER -> updateCenterModeHeights(
                            heightsState.value, barCount, baseHeights, minHeight, maxHeight
                        )
                        VoiceWaveMode.SCROLL -> heightsState.value = updateScrollModeHeights(
                            heightsState.value, barCount, minHeight, maxHeight
                        )
                    }
                    // Assigning a copy gives the state a new array reference every frame, so
                    // readers see a change even in the CENTER branch, whose call result is not
                    // assigned.
                    heightsState.value = heightsState.value.clone()
                    delay(frameIntervalMs)
                }

        }
    }
}
