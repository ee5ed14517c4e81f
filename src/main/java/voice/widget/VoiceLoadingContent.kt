/*
 * Shows a loading skeleton: a full-size list of ten placeholder rows, followed by an
 * ImageLoadingCard sized to the window width.
 */
package voice.widget

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalWindowInfo
import app.feed.gesture.ImageLoadingCard

private fun itemKey(index: Int) = "voice_loading_$index"

@Composable
fun VoiceLoadingContent() {
    val density = LocalDensity.current
    LazyColumn(modifier = Modifier.fillMaxSize()) {
        items(count = 10, key = { index -> itemKey(index) }) {
            VoiceLoadingView()
        }
    }
    // containerSize is in pixels, and toDp divides by density, so 1080 px at density 3 gives
    // 360.dp.
    val imageCardWidth = with(density) { LocalWindowInfo.current.containerSize.width.toDp() }
    ImageLoadingCard(containerWidth = imageCardWidth)
}
