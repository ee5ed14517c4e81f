/*
 * Builds an ExoPlayer whose media sources read data through the dubbing cache's data source
 * factory. It also attaches a PlayerEventListener, which calls the two nullable callbacks when
 * playback events happen.
 */
package app.audio2

import android.content.Context
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.source.DefaultMediaSourceFactory
import dubbing.DubbingCacheHolder

class ExoAudioPlayer(context: Context) : AudioPlayer {

    val player: ExoPlayer = ExoPlayer.Builder(context)
        .setMediaSourceFactory(
            DefaultMediaSourceFactory(context).setDataSourceFactory(
                DubbingCacheHolder.DUBBING_CACHE_FACTORY.value
            )
        )
        .build()

    var onPlayingChangedListener: ((Boolean) -> Unit)? = null
    var onPlaybackEndedListener: ((Boolean) -> Unit)? = null

    /**
     * This is initialized before the init block runs, so the listener already exists when it is
     * added.
     */
    val playerEventListener = PlayerEventListener(this)

    init {
        player.addListener(playerEventListener)
    }

    companion object {
        private const val TAG = "ExoAudioPlayer"
    }
}
