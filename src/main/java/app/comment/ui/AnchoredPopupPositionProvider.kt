/*
 * Places a popup so its right edge sits a gap to the left of an anchor point and its top a gap
 * below it, then clamps it to stay inside the window.
 */
package app.comment.ui

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntRect
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.window.PopupPositionProvider
import kotlin.math.roundToInt

/**
 * 简易弹窗位置计算
 */
internal class AnchoredPopupPositionProvider(
    private val anchor: Offset?,
    private val gap: Int,
) : PopupPositionProvider {
    override fun calculatePosition(
        anchorBounds: IntRect,
        windowSize: IntSize,
        layoutDirection: LayoutDirection,
        popupContentSize: IntSize,
    ): IntOffset {
        // A null anchor falls back to the top-right corner of the anchor layout's bounds.
        val anchorX = anchor?.x?.roundToInt() ?: anchorBounds.right
        val anchorY = anchor?.y?.roundToInt() ?: anchorBounds.top

        val desiredX = anchorX - popupContentSize.width
        val maxX = windowSize.width - popupContentSize.width
        val minX = 0
        // For example, anchorX 500, width 400 and gap 8 give x 92, while anchorX 300 gives -108,
        // which is clamped to 0.
        val x = (desiredX - gap).coerceIn(minX, maxX)

        val desiredY = anchorY + gap
        val maxY = windowSize.height - popupContentSize.height
        val y = desiredY.coerceIn(0, maxY)

        return IntOffset(x, y)
    }
}
