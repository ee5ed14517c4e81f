package app.functions2

import androidx.compose.ui.geometry.Rect
import zendario.layout.CardLayoutParams

/** Where a story card's picture stands while the make-same panel has shrunk it. */
object ZoomBoundsCalculator {
    /**
     * The shrunk picture's bounds in the card: the picture ([picWidth] x [picHeight]) scaled by [scale],
     * placed across the free width by [offsetX] (0 at the left edge, 1 at the right edge) and
     * [offsetY] pixels below the picture's top ([picTop]) in a card of [canvasWidth] x [picAreaHeight].
     */
    fun calculateBounds(
        canvasWidth: Float,
        picAreaHeight: Float,
        picTop: Float,
        picWidth: Float,
        picHeight: Float,
        scale: Float,
        offsetX: Float,
        offsetY: Float,
    ): Rect {
        val width = picWidth * scale
        val height = picHeight * scale
        val left = (canvasWidth - width).coerceAtLeast(0f) * offsetX
        val top = (picTop + offsetY).coerceIn(0f, (picTop + picAreaHeight - height).coerceAtLeast(0f))
        return Rect(left, top, left + width, top + height)
    }

    /** The largest 9:16 card (the camera's ratio) that fits in [width] x [height]. */
    fun calculateAspectSize(width: Float, height: Float): CardLayoutParams {
        val fitWidth = minOf(width, height * 9f / 16f)
        return CardLayoutParams(width = fitWidth, height = fitWidth * 16f / 9f)
    }
}
