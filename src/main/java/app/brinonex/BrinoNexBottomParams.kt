package app.brinonex

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.Dp

/**
 * bottomContent may be null; it is drawn in a box at the bottom of a story card with that card's item.
 */
data class BrinoNexBottomParams(
    val bottomHeight: Dp,
    val bottomContent: (@Composable BoxScope.(FeedBottomContentParam) -> Unit)? = null,
) {
    /** [bottomHeight] under the name the vertical story player reads it by. */
    val bottomPadding: Dp get() = bottomHeight
}
