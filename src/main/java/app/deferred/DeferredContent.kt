package app.deferred

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import theme.AppTheme

/** Shown in place of content that is not ready yet: a small centred progress indicator. */
@Composable
fun DeferredContent() {
    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
        CircularProgressIndicator(modifier = Modifier.size(20.dp), color = AppTheme.colors.primary, strokeWidth = 2.dp)
    }
}

/** DeferredContent's restart: composes it again. */
@Composable
fun recomposeContent(changed: Int): Any {
    DeferredContent()
    return Unit
}
