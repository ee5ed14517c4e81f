package music

import androidx.compose.foundation.lazy.LazyListScope
import voice.widget.VoiceLoadingView

/** The music title dialog's loading list: ten fixed placeholder rows. */
fun buildMusicItems(scope: LazyListScope): Any {
    scope.items(count = 10, key = { index -> getMusicItemKey(index) }) {
        VoiceLoadingView()
    }
    return Unit
}

fun getMusicItemKey(index: Int): Any = "music_loading_$index"
