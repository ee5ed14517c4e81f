/*
 * Holds one shared lazy-grid item lambda that draws a full-width spacer whose height equals the
 * navigation bar inset.
 */
package app.compose.widget

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

private object PullToRefreshGridSingletons {
    /**
     * Without a set size, the padding alone gives this Spacer its height, which collapses to zero
     * when no navigation bar inset applies.
     */
    val lambda: @Composable LazyGridItemScope.() -> Unit = {
        Spacer(
            Modifier
                .navigationBarsPadding()
                .fillMaxWidth(),
        )
    }
}
