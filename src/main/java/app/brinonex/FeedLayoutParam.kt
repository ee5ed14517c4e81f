package app.brinonex

/**
 * Story Feed 布局参数
 */
data class FeedLayoutParam(
    @JvmField val width: Float = 0f,
    @JvmField val height: Float = 0f,
    val topMargin: Float = 0f,
    val aspectRatio: Float = 0f,
    // 图片宽度
    val picWidth: Float = 0f,
    // 图片高度
    val picHeight: Float = 0f,
    val picExtraTopMargin: Float = 0f,
    val interactiveBottomMargin: Float = 0f,
    val navBarHeight: Float = 0f,
    // 底部区域高度
    val bottomHeight: Float = 0f,
    // 内容区域高度
    val contentAreaHeight: Float = 0f,
    val inspirationTopMargin: Float = 0f,
    val inspirationBottomMargin: Float = 0f,
) {
    /** [bottomHeight] under the name the picture-in-picture reads it by. */
    val bottomPadding: Float get() = bottomHeight

    /** [picWidth] under the name the make-same zoom (FeedGestureHandler) reads it by. */
    val imageWidth: Float get() = picWidth

    /** [picHeight] under the name the make-same zoom (FeedGestureHandler) reads it by. */
    val contentHeight: Float get() = picHeight

    /** [picExtraTopMargin] under the name the make-same zoom (FeedGestureHandler) reads it by. */
    val verticalOffset: Float get() = picExtraTopMargin

    /** [width] under the name the tap region detector reads it by. */
    val w: Float get() = width

    /** [height] under the name the tap region detector reads it by. */
    val h: Float get() = height

    /** [topMargin] under the name the tap region detector reads it by. */
    val t: Float get() = topMargin

    /** [interactiveBottomMargin] under the name the vertical player reads it by. */
    val bottomMargin: Float get() = interactiveBottomMargin
}
