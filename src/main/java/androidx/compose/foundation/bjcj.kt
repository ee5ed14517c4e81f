/*
 * Holds a Long and three object slots for one of four callbacks: a border draw, two
 * pull-to-refresh indicator draws and a paragraph step. invoke forwards these values and its
 * argument to the helper the selector names. The slot names fit only the MultiParagraph case.
 * Branches 0 to 2 store a Rect or state object, a State or ObjectRef, and a ColorFilter or Path in
 * the same slots.
 */
package androidx.compose.foundation

import androidx.compose.material.pullrefresh.PullRefreshIndicatorKt
import androidx.compose.material.pullrefresh.PullRefreshState
import androidx.compose.material3.internal.FloatProducer
import androidx.compose.material3.pulltorefresh.PullToRefreshKt
import androidx.compose.runtime.State
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.drawscope.ContentDrawScope
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.text.MultiParagraph
import androidx.compose.ui.text.ParagraphInfo
import kotlin.jvm.internal.Ref

// Merged single-argument lambda with a captured long and three captured values; `selector` picks the call.
class bjcj : Function1<Any?, Any?> {
    @JvmField
    val selector: Int

    /**
     * Kept unboxed. Branches 0 to 2 pass it as their helper's third argument, while the fallback
     * passes it first.
     */
    @JvmField
    val longValue: Long

    @JvmField
    val floatArray: Any?

    @JvmField
    val intRef: Any?

    @JvmField
    val floatRef: Any?

    constructor(longValue: Long, floatArray: FloatArray, intRef: Ref.IntRef, floatRef: Ref.FloatRef) {
        // The typed constructor always sets selector 3, so only the MultiParagraph branch runs.
        selector = 3
        this.longValue = longValue
        this.floatArray = floatArray
        this.intRef = intRef
        this.floatRef = floatRef
    }

    override fun invoke(p1: Any?): Any? {
        return when (selector) {
            0 -> {
                val rect = floatArray as Rect
                // The ObjectRef is shared by reference, so whatever the callee stores in it stays
                // visible to other holders of the same ref.
                val pathRef = intRef as Ref.ObjectRef<*>
                val colorFilter = floatRef as ColorFilter
                val scope = p1 as ContentDrawScope
                BorderModifierNode.bbhc(rect, pathRef, longValue, colorFilter, scope)
            }
            1 -> {
                val state = floatArray as PullRefreshState
                val alphaState = intRef as State<*>
                val path = floatRef as Path
                val scope = p1 as DrawScope
                PullRefreshIndicatorKt.bbhc(state, alphaState, longValue, path, scope)
            }
            2 -> {
                val progress = floatArray as FloatProducer
                val alphaState = intRef as State<*>
                val path = floatRef as Path
                val scope = p1 as DrawScope
                PullToRefreshKt.bc(progress, alphaState, longValue, path, scope)
            }
            else -> {
                // Reached for selector 3 and for any selector outside 0 to 2, so a stray value
                // from the five-argument constructor ends up casting floatArray to FloatArray
                // here.
                val array = floatArray as FloatArray
                val indexRef = intRef as Ref.IntRef
                val offsetRef = floatRef as Ref.FloatRef
                val info = p1 as ParagraphInfo
                MultiParagraph.bbb(longValue, array, indexRef, offsetRef, info)
            }
        }
    }

    /**
     * longValue is third in this parameter list, the position in which branches 0 to 2 forward it.
     * The slot types must match the given selector.
     */
    constructor(floatArray: Any?, intRef: Any?, longValue: Long, floatRef: Any?, selector: Int) {
        this.selector = selector
        this.floatArray = floatArray
        this.intRef = intRef
        this.longValue = longValue
        this.floatRef = floatRef
    }
}
