/*
 * Wraps one of seven one-argument callbacks around a single captured value. invoke casts that
 * value and its argument for the branch that selector names and forwards both to a static helper.
 */
package androidx.compose.foundation

import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.ui.draw.CacheDrawScope
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.drawscope.ContentDrawScope
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.layout.Placeable
import androidx.compose.ui.node.TraversableNode
import kotlin.jvm.internal.Ref

// Merged single-argument lambda with one captured value; `selector` picks the call.
class bkds_2(
    @JvmField val arg: Any?,
    @JvmField val selector: Int,
) : Function1<Any?, Any?> {
    /**
     * Any selector outside 0 to 5 takes the ScrollState branch, where p1 must be a Float.
     */
    override fun invoke(p1: Any?): Any? {
        return when (selector) {
            0 -> `ClickableNode$createPointerInputNodeIfNeeded$1`.b(arg as ClickableNode, p1 as Offset)
            1 -> MarqueeModifierNode.bbb(arg as ContentDrawScope, p1 as DrawScope)
            2 -> MarqueeModifierNode.b(arg as Placeable, p1 as Placeable.PlacementScope)
            3 -> BasicTooltipKt.b(arg as BasicTooltipState, p1 as DisposableEffectScope)
            4 -> BorderModifierNode.bbb(arg as BorderModifierNode, p1 as CacheDrawScope)
            // The BooleanRef is shared by reference, so anything the callee sets in it stays
            // visible to code holding the same ref.
            5 -> ClickableKt.b(arg as Ref.BooleanRef, p1 as TraversableNode)
            else -> ScrollState.bbk(arg as ScrollState, p1 as Float)
        }
    }
}
