package app.brinonex

/**
 * 底部内容参数
 * @param brinoNexItem 故事信息
 * @param isCurSelected 当前故事是否被选中
 * @param curPageName 当前所在页面名称
 */
data class FeedBottomContentParam(
    val brinoNexItem: BrinoNexItem,
    val isCurSelected: Boolean,
    val curPageName: String,
)
