/*
 * Wraps the feed footer composable in a stored lambda that renders FeedBottomFooter for the
 * parameter's brinoNexItem.
 */
package app.storylist

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable
import app.brinonex.FeedBottomContentParam
import feed2.FeedBottomFooter

object StoryListLambdas {
    @Composable
    private fun feedBottomFooterContent(
        scope: BoxScope,
        param: FeedBottomContentParam
    ) {
        FeedBottomFooter(param.brinoNexItem)
    }

    /**
     * The receiver BoxScope is forwarded as the unused scope argument.
     */
    val lambda_feedBottomFooterContent: @Composable BoxScope.(FeedBottomContentParam) -> Unit =
        { feedBottomFooterContent(this, it) }
}
