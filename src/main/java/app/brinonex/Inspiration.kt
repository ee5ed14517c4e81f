package app.brinonex

/**
 * 灵感内容
 * @param title 标题
 */
data class Inspiration(override val title: String): TitledItem
