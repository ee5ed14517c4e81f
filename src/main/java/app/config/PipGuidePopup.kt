package app.config

/**
 * 小窗引导弹窗的文案与图片（配置 pip.guide_popup）。
 */
data class PipGuidePopup(
    val title: String,
    val text: String,
    val image: String,
    val toast: String
)
