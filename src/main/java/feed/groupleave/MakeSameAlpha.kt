package feed.groupleave

import kotlin.math.abs

/** Alpha of a story card's layers while the make-same page slides over it. */
object MakeSameAlpha {
    /**
     * [baseAlpha] at rest, fading towards [minAlpha] as the slide [progress] reaches 1 either way;
     * [minAlpha] once the make-same page is shown. Without [enabled] the layer keeps [baseAlpha].
     */
    fun resolveMakeSameProgressAlpha(enabled: Boolean, mode: GuideMode, progress: Float, minAlpha: Float, baseAlpha: Float): Float =
        when {
            !enabled -> baseAlpha
            mode == GuideMode.MakeSamePage -> minAlpha
            else -> baseAlpha - (baseAlpha - minAlpha) * abs(progress).coerceIn(0f, 1f)
        }
}
