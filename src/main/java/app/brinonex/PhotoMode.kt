package app.brinonex

/**
 * 照片模式
 * @param title 标题
 */
data class PhotoMode(override val title: String) : TitledItem
