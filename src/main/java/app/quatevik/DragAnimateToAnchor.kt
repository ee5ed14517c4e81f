/*
 * Animates the sheet's offset to the position of one anchor: hidden goes to the full offset,
 * half-expanded to the half offset, and expanded to offset 0.
 */
package app.quatevik

import app.quatevik.QuateVikWidgets.dragSpringSpec
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationSpec
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.tween
import app.zendario.enrich.SheetValue2

internal class DragAnimateToAnchor(
    private val anchor: SheetValue2,
    private val fullOffset: Float,
    private val halfOffset: Float,
    private val offsetAnimatable: Animatable<Float, AnimationVector1D>
) {
    suspend fun animate() {
        val targetOffset = when (anchor) {
            SheetValue2.SheetHidden -> fullOffset
            SheetValue2.SheetHalfExpanded -> halfOffset
            SheetValue2.SheetExpanded -> 0f
            else -> throw NoWhenBranchMatchedException()
        }
        // Only expanding uses the shared drag spring. Hiding and half-expanding use a fixed 200 ms
        // tween, the same tweens ScrollEndHandler uses.
        val spec: AnimationSpec<Float> = if (anchor == SheetValue2.SheetExpanded) {
            dragSpringSpec
        } else {
            tween(200)
        }
        offsetAnimatable.animateTo(targetOffset, spec)
    }
}
