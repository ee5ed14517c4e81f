/*
 * Stores the PiP anchor index and a first-tap flag through IntCache and BooleanFlag, and
 * broadcasts the current anchor as a StateFlow. The flow is filled once from storage when the
 * object starts, and saveAnchor then keeps storage and flow in step.
 */
package app.feed.gesture

import app.config.PiPPosition
import app.config.UiConfigReader
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import prefs.BooleanFlag
import prefs.IntCache

/**
 * PiP 锚点单例缓存。
 *
 * 读写委托给 [IntCache] / [BooleanFlag]，本层只保留 PiP 语义逻辑
 * （anchor 索引 ↔ 枚举映射、首次 Tap 标志、StateFlow 广播）。
 */
object PiPAnchorStore {
    /**
     * Sentinel meaning no anchor has been saved yet.
     */
    private const val INVALID_ANCHOR_INDEX = -1

    private const val KEY_ANCHOR_INDEX = "pip_anchor_index"
    private const val KEY_FIRST_TAP_SHOWN = "pip_first_tap_shown"

    private val anchorCache = IntCache(KEY_ANCHOR_INDEX, INVALID_ANCHOR_INDEX)
    private val firstTapShownCache = BooleanFlag(KEY_FIRST_TAP_SHOWN, false)

    // 初始化时加载一次已保存的锚点，之后由 saveAnchor 同步广播
    private val _currentAnchor = MutableStateFlow(loadAnchor())
    val currentAnchor: StateFlow<PiPAnchor> = _currentAnchor.asStateFlow()

    fun loadAnchor(): PiPAnchor {
        val index = anchorCache.get()
        if (index == INVALID_ANCHOR_INDEX) {
            // 首次无记录——使用默认位置
            return when (UiConfigReader.pipDefaultPosition()) {
                PiPPosition.TOP_RIGHT -> PiPAnchor.TOP_RIGHT
                PiPPosition.TOP_LEFT -> PiPAnchor.TOP_LEFT
                PiPPosition.BOTTOM_LEFT -> PiPAnchor.BOTTOM_LEFT
            }
        }
        // A stored index that matches no anchor value falls back to BOTTOM_LEFT.
        return PiPAnchor.entries.firstOrNull { it.value == index } ?: PiPAnchor.BOTTOM_LEFT
    }

    fun isFirstTapShown(): Boolean = firstTapShownCache.get()

    /**
     * 记录"首次 Tap 引导已展示"。
     */
    fun markFirstTapShown() {
        firstTapShownCache.set(true)
    }

    /**
     * Storage is written before the flow is updated. Saving an equal anchor emits nothing new,
     * because StateFlow skips equal values.
     */
    fun saveAnchor(anchor: PiPAnchor) {
        anchorCache.set(anchor.value)
        _currentAnchor.value = anchor
    }
}
