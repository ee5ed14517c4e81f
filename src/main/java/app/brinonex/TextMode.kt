package app.brinonex

/**
 * 文字模式
 * @param title 标题
 */
data class TextMode(override val title: String): TitledItem
