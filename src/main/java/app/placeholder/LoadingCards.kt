@file:JvmName("LoadingCards")

package app.placeholder

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import theme.AppTheme

/** A grey card shown while its content loads. */
@Composable
fun LoadingCard() {
    Box(
        Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 8.dp).height(120.dp)
            .background(AppTheme.colors.surfaceVariant, RoundedCornerShape(8.dp))
    )
}

/** LoadingCard's restart: composes it again. */
@Composable
fun recomposeLoadingCard(changed: Int): Any {
    LoadingCard()
    return Unit
}
