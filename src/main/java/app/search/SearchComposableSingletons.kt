package app.search

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import search.widget.SearchEmptyItem

/**
 * Composable singletons for Search screen.
 */
internal object SearchComposableSingletons {

    /**
     * Empty item Composable singleton for LazyColumn empty state
     */
    val lambda: (@Composable (LazyItemScope, Int) -> Unit) = { _, _ ->
        SearchEmptyItem()
    }
}
