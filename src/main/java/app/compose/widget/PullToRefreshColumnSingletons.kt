/*
 * Holds one shared lazy-list item lambda that draws a full-width spacer sized by the navigation
 * bar inset.
 */
package app.compose.widget

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

private object PullToRefreshColumnSingletons {
    /**
     * The Spacer has no size of its own, so its height comes from the padding alone. That height
     * is zero when there is no navigation bar inset.
     */
    val lambda: @Composable LazyItemScope.() -> Unit = {
        Spacer(
            Modifier
                .navigationBarsPadding()
                .fillMaxWidth(),
        )
    }
}
