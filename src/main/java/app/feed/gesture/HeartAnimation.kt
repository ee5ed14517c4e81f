package app.feed.gesture

import androidx.compose.ui.geometry.Offset
import kotlin.random.Random

/**
 * 单个心动画状态
 */
data class HeartAnimation(
    val id: String,
    val position: Offset,
    val targetPosition: Offset? = null,  // 精确的目标位置（点击点）
    val isVisible: Boolean = true,
    val iconResId: Int,
    val wasLikedBefore: Boolean,
    val zIndex: Float,
    val riseRotation: Float = -(15f + Random.nextFloat() * 5f), // 上升倾斜度，-15 到 -20 之间随机
    val driftRotation: Float = Random.nextFloat() * 60f - 30f, // 漂移倾斜度随机
    val offsetX: Float = Random.nextFloat() * 40f - 20f,  // 随机水平偏移，左右随机 ±20
    val offsetY: Float = Random.nextFloat() * 40f - 60f   // 随机垂直偏移，-60 到 -20 之间
)
