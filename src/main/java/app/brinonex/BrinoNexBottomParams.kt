package app.brinonex

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.Dp

/**
 * bottomContent may be null; it is drawn under a story card with that card's item.
 */
data class BrinoNexBottomParams(
    val bottomHeight: Dp,
    val bottomContent: (@Composable BoxScope.(FeedBottomContentParam) -> Unit)? = null,
)
