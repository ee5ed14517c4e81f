package app.feed.gesture

/**
 * 横向手势判定结果。
 * 包含判定决策、绝对偏移量及判定参数。
 */
data class HorizontalGestureJudgeResult(
    val decision: SwipeDecision,
    val absX: Float,
    val absY: Float,
    val angleTanLimit: Float,
    val touchSlop: Float,
)
