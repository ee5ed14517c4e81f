package app.feed.gesture

/** 水平越界拖动的方向：手指向右拖为 RIGHT，向左拖为 LEFT。 */
enum class OverScrollDirection {
    LEFT,
    RIGHT,
}
