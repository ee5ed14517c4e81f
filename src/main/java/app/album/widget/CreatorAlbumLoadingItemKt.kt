/*
 * Draws one blank skeleton cell: a full-width square Box filled with the theme placeholder colour
 * through backgroundRounded.
 */
package app.album.widget

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.audiocache.backgroundRounded
import theme.AppTheme

@Composable
fun CreatorAlbumLoadingItem(
    modifier: Modifier = Modifier
) {
    Box(
        modifier = modifier
            .fillMaxWidth()
            .aspectRatio(1f)
            .backgroundRounded(
                color = AppTheme.colors.placeholder
            )
    )
}
