/*
 * Wraps one of two single-argument callbacks, chosen by kind. Kind 0 forwards its stored values to
 * the grid prefetch helper along with the argument cast to a prefetch result scope. Kind 1
 * forwards them to the navigation-rail layout helper along with the argument cast to a placement
 * scope. Each constructor fixes its own kind, so what each field means depends on which
 * constructor built the instance.
 */
package androidx.compose.foundation.lazy.grid

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.lazy.layout.LazyLayoutPrefetchState
import androidx.compose.material3.`WideNavigationRailKt$WideNavigationRailLayout$1$2`
import androidx.compose.runtime.State
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.layout.Placeable
import java.io.Serializable
import kotlin.jvm.internal.Ref

class bjf_2 : Function1<Any?, Any?> {
    @JvmField
    val kind: Int
    @JvmField
    val index: Int
    /**
     * Holds a List for kind 0 and a MeasureScope for kind 1. The holder field after it is typed
     * Serializable because both Ref.IntRef and Ref.ObjectRef implement that interface.
     */
    @JvmField
    val scope: Any?
    @JvmField
    val holder: Serializable
    @JvmField
    val items: List<*>
    @JvmField
    val arrangement: Any?
    @JvmField
    val state: Any?

    constructor(index: Int, scope: MeasureScope, holder: Ref.ObjectRef<*>, items: ArrayList<*>, arrangement: Arrangement.Vertical, state: State<*>) {
        this.kind = 1
        this.index = index
        this.scope = scope
        this.holder = holder
        this.items = items
        this.arrangement = arrangement
        this.state = state
    }

    override fun invoke(p1: Any?): Any? {
        return when (kind) {
            0 -> `LazyGridState$prefetchScope$1`.b(
                items,
                holder as Ref.IntRef,
                scope as List<*>,
                arrangement as Function1<*, *>,
                index,
                state as LazyGridMeasureResult,
                p1 as LazyLayoutPrefetchState.PrefetchResultScope
            )
            else -> `WideNavigationRailKt$WideNavigationRailLayout$1$2`.b(
                index,
                scope as MeasureScope,
                holder as Ref.ObjectRef<*>,
                items,
                arrangement as Arrangement.Vertical,
                state as State<*>,
                p1 as Placeable.PlacementScope
            )
        }
    }

    /**
     * The parameter order mirrors the prefetch call's argument order; the call's last argument,
     * the PrefetchResultScope, is not stored here and comes from invoke's parameter instead.
     */
    constructor(items: ArrayList<*>, holder: Ref.IntRef, scope: List<*>, arrangement: Function1<*, *>, index: Int, state: LazyGridMeasureResult) {
        this.kind = 0
        this.items = items
        this.holder = holder
        this.scope = scope
        this.arrangement = arrangement
        this.index = index
        this.state = state
    }
}
