/*
 * Resets the RawSync baseline when the story changes, then logs the reset. The baseline is marked
 * virtual when virtual playback is on and rawIndex is at or past threshold.
 */
package app.story.feed

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import logging.AppLogger

/**
 * 切换故事时重置 RawSync 基线。
 * 虚拟播放且 raw 索引超出阈值时，基线记为 virtual
 */
internal data class RawSyncBaselineResetEffect(
    val virtualPlaying: Boolean,
    val rawIndex: Int,
    val threshold: Int,
    val storyId: String,
    val rawIndexState: MutableIntState,
    val baselineState: MutableState<Boolean>,
    val groupState: MutableState<Boolean>
) {
    fun execute() {
        // For example, with threshold 5 and virtual playback on, raw 5 gives true and raw 4 gives
        // false.
        val shouldSkip = virtualPlaying && rawIndex >= threshold
        resetRawSyncBaseline(
            lastRawIndex = rawIndexState,
            baselineInitialized = baselineState,
            lastGroupPlaying = groupState,
            rawPage = rawIndex,
            lastVirtual = shouldSkip
        )
        val message = buildString {
            append("RawSync baseline reset by story change: storyId=")
            append(storyId)
            append(", raw=")
            append(rawIndex)
            append(", virtual=")
            append(shouldSkip)
        }
        AppLogger.log("BrinoNexCard", message)
    }
}
