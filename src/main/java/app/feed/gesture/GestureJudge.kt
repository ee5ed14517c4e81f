package app.feed.gesture

import kotlin.math.abs

/** 横向手势判定的决策。 */
enum class SwipeDecision {
    /** 位移尚未超过 touchSlop，继续等待。 */
    PENDING,
    HORIZONTAL,
    VERTICAL,
}

/**
 * 根据自按下以来的累计位移判定手势方向：位移未超过 touchSlop 时为 PENDING；
 * 纵向与横向之比小于 angleTanLimit（角度的正切）时为横向，否则为纵向。
 */
object GestureJudge {

    fun judgeHorizontalGesture(
        dx: Float,
        dy: Float,
        touchSlop: Float,
        angleTanLimit: Float,
    ): HorizontalGestureJudgeResult {
        val absX = abs(dx)
        val absY = abs(dy)
        val decision = when {
            absX < touchSlop && absY < touchSlop -> SwipeDecision.PENDING
            absY < absX * angleTanLimit -> SwipeDecision.HORIZONTAL
            else -> SwipeDecision.VERTICAL
        }
        return HorizontalGestureJudgeResult(decision, absX, absY, angleTanLimit, touchSlop)
    }
}
