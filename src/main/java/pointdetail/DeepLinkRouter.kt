@file:JvmName("DeepLinkRouter")

package pointdetail

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import theme.AppTheme

/** Shown while a deep link to the point detail page is resolved: a centred progress indicator. */
@Composable
fun DeepLinkRoute() {
    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
        CircularProgressIndicator(modifier = Modifier.size(20.dp), color = AppTheme.colors.primary, strokeWidth = 2.dp)
    }
}

/** DeepLinkRoute's restart: composes it again. */
@Composable
fun recomposeRoute(changed: Int): Any {
    DeepLinkRoute()
    return Unit
}
