/*
 * Lets a lazy grid ask for spans by index: each call reads items[index] and passes that item, with
 * the scope, to spanFor, whose GridItemSpan it returns.
 */
package app.profile

import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope
import kotlin.jvm.functions.Function2

class GridItemSpanLookup(
    private val spanFor: Function2<LazyGridItemSpanScope, Any?, GridItemSpan>,
    private val items: List<Any?>,
) : Function2<LazyGridItemSpanScope, Int, GridItemSpan> {

    override fun invoke(scope: LazyGridItemSpanScope, index: Int): GridItemSpan =
        spanFor.invoke(scope, items[index])
}
