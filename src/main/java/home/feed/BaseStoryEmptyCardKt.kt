/*
 * Draws a content-free placeholder card with the same 9:16 ratio, 8 corner value and card color as
 * BaseStoryCard.
 */
package home.feed

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import app.audiocache.backgroundRounded
import theme.AppTheme

@Preview
@Composable
fun BaseStoryEmptyCard(modifier: Modifier = Modifier) {
    // The caller's modifier comes first, so any size it sets is applied before the full width and
    // aspect ratio.
    val cardModifier = modifier.fillMaxWidth()
        .aspectRatio(9f/16f)
        .backgroundRounded(8f, AppTheme.colors.cardColor)

    Box(modifier = cardModifier)

}
