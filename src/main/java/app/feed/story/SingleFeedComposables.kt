/*
 * Fills the page's bottom slot with a footer built from the parameter's feed item.
 */
package app.feed.story

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable
import feed2.FeedBottomFooter
import app.brinonex.FeedBottomContentParam

internal val singleFeedBottomFooterContent: @Composable BoxScope.(FeedBottomContentParam) -> Unit =
    { param ->
        FeedBottomFooter(param.brinoNexItem)
    }
