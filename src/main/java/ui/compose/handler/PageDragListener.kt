/*
 * Drag, settle and page-selection callbacks, each defaulting to a no-op.
 */
package ui.compose.handler

/**
 * 页面拖拽/滚动事件监听，各回调默认为空实现。
 */
interface PageDragListener {
    fun onDragUpdate(dragValue: Float, settleOffset: Float, heightBounds: List<Float>) {}

    fun onDragSettle(settledValue: Float) {}

    fun onPageSelected(currentIndex: Int) {}
}
