/*
 * Wraps content in a box that fills the available space, rounds only its top two corners to 32dp
 * and paints the theme background behind it.
 */
package zendario.widget

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp

import theme.AppTheme

@Composable
fun RoundRectContainer(
    modifier: Modifier = Modifier,
    content: @Composable BoxScope.() -> Unit
) {

    // The caller's modifier comes first, and clipping precedes the background so the fill stays
    // inside the rounded shape.
    Box(
        modifier = modifier
            .fillMaxSize()
            .clip(RoundedCornerShape(topStart = 32.dp, topEnd = 32.dp))
            .background(
                AppTheme.colors.backgroundColor,
            ), contentAlignment = Alignment.TopStart
    ) {
        // Content runs in BoxScope and starts at the top-start corner unless it sets its own
        // alignment.
        content()
    }
}
