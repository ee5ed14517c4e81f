package app.voice2

import androidx.compose.foundation.Canvas
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import kotlin.random.Random

/** CENTER: bars pulse around a shape peaking in the middle; SCROLL: new bars enter from the right. */
enum class VoiceWaveMode { SCROLL, CENTER }

private const val BAR_COUNT = 24

/** The recording wave: [volume] (0-100) sets how tall the bars may grow. */
@Composable
fun VoiceWaveView(modifier: Modifier, isRecording: Boolean, volume: Int, color: Color, mode: VoiceWaveMode) {
    val heights = remember { mutableStateOf(FloatArray(BAR_COUNT) { 0.15f }) }
    val maxHeight = 0.3f + 0.7f * (volume.coerceIn(0, 100) / 100f)
    val baseHeights = remember { FloatArray(BAR_COUNT) { i -> 1f - kotlin.math.abs(i - BAR_COUNT / 2f) / (BAR_COUNT / 2f) } }
    LaunchedEffect(isRecording, mode, maxHeight) {
        with(WaveAnimationLoop(isRecording, mode, BAR_COUNT, baseHeights, 0.15f, maxHeight, BAR_COUNT, heights)) { animate() }
    }
    Canvas(modifier) {
        val slot = size.width / BAR_COUNT
        val barWidth = slot * 0.4f
        heights.value.forEachIndexed { i, h ->
            val barHeight = size.height * 0.6f * h
            drawRoundRect(
                color = color,
                topLeft = Offset(slot * i + (slot - barWidth) / 2, (size.height - barHeight) / 2),
                size = Size(barWidth, barHeight),
                cornerRadius = CornerRadius(barWidth / 2),
            )
        }
    }
}

/** Each bar jumps to a random height under its place in the centre shape. */
internal fun updateCenterModeHeights(heights: FloatArray, barCount: Int, baseHeights: FloatArray, minHeight: Float, maxHeight: Float) {
    for (i in 0 until minOf(barCount, heights.size)) {
        heights[i] = minHeight + (maxHeight - minHeight) * baseHeights[i] * Random.nextFloat()
    }
}

/** The bars move one place left and a new random bar enters on the right. */
internal fun updateScrollModeHeights(heights: FloatArray, barCount: Int, minHeight: Float, maxHeight: Float): FloatArray {
    val next = FloatArray(heights.size)
    for (i in 0 until minOf(barCount, heights.size) - 1) next[i] = heights[i + 1]
    if (next.isNotEmpty()) next[next.size - 1] = minHeight + (maxHeight - minHeight) * Random.nextFloat()
    return next
}

@androidx.compose.ui.tooling.preview.Preview
@Composable
fun VoiceWaveViewPreview() {
    VoiceWaveView(Modifier, isRecording = true, volume = 50, color = Color.White, mode = VoiceWaveMode.CENTER)
}

/** Restart of [VoiceWaveViewPreview]. */
fun voiceWave(changed: Int, composer: androidx.compose.runtime.Composer, force: Int): Any {
    val content: @Composable () -> Unit = { VoiceWaveViewPreview() }
    @Suppress("UNCHECKED_CAST")
    (content as (androidx.compose.runtime.Composer, Int) -> Unit)(composer, changed or 1)
    return Unit
}
