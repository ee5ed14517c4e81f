package app.creator.param

/**
 * Meme 初始化参数
 */
data class MemeInitParam(
    val source: String,
    val customEntranceInfo: CustomEntranceInfo
) : CreatorInitParam(source, customEntranceInfo)
