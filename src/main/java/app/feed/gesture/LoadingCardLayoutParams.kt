package app.feed.gesture

/**
 * LoadingCard 布局计算所需的全部参数。
 */
data class LoadingCardLayoutParams(
    val containerWidth: Float,
    val containerHeight: Float,
    val contentWidth: Float,
    val contentHeight: Float,
    val topMargin: Float,
    val picExtraTopMargin: Float,
    val interactiveBottomMargin: Float,
    val navBarHeight: Float,
    val bottomHeight: Float,
)
