package app.points.detailcard

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

// Pre-allocated lambda for the empty state item
internal object PointDetailCardSingletons {
    /**
     * Both lambda parameters are ignored, since the empty item needs neither scope nor index.
     */
    val emptyItemLambda: @Composable (LazyItemScope, Int) -> Unit = { _, _ ->
        app.points.detail.PointDetailEmptyItem()
    }
}
