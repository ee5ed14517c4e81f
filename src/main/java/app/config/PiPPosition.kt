package app.config

/**
 * 小窗默认位置；value 为配置 pip.default_position 中的取值。
 */
enum class PiPPosition(val value: String) {
    TOP_RIGHT("top_right"),
    TOP_LEFT("top_left"),
    BOTTOM_LEFT("bottom_left")
}
