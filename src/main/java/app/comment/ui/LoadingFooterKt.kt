/*
 * Draws a full-width loading row: a centred 20dp spinner in the theme's primary colour with 12dp
 * of padding above and below. The file-level JvmName fixes the JVM class that holds these
 * top-level functions as LoadingFooterKt.
 */
@file:JvmName("LoadingFooterKt")

package app.comment.ui

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import theme.AppTheme

@Composable
fun LoadingFooter() {
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = 12.dp),
        contentAlignment = Alignment.Center
    ) {
        // The 2dp stroke keeps the ring in proportion at the small 20dp size.
        CircularProgressIndicator(
            modifier = Modifier.size(20.dp),
            color = AppTheme.colors.primary,
            strokeWidth = 2.dp
        )
    }
}

/** LoadingFooter's restart: composes it again. */
@Composable
fun recomposeLoadingFooter(changed: Int): Any {
    LoadingFooter()
    return Unit
}
