/*
 * Holds one shared staggered-grid item lambda that draws a full-width spacer whose height matches
 * the navigation bar inset.
 */
package app.compose.widget

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.lazy.staggeredgrid.LazyStaggeredGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

private object PullToRefreshStaggeredGridSingletons {
    /**
     * The Spacer takes its whole height from the navigation bar padding, and that height is zero
     * wherever the inset is zero.
     */
    val lambda: @Composable LazyStaggeredGridItemScope.() -> Unit = {
        Spacer(
            Modifier
                .navigationBarsPadding()
                .fillMaxWidth(),
        )
    }
}
