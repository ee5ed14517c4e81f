package app.feed.gesture

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

/** The feed's empty gesture layer: a full-size box over the page. */
@Composable
fun FeedGesture() {
    Box(modifier = Modifier.fillMaxSize())
}

/** FeedGesture's restart: composes it again. */
@Composable
fun recomposeGesture(changed: Int): Any {
    FeedGesture()
    return Unit
}
