/*
 * Passes ExoPlayer events on to the owning player's callbacks. Play and pause changes go to the
 * playing listener. The ended listener is called once, with true when playback ends or false on
 * idle or error, and then cleared.
 */
package app.audio2

import androidx.media3.common.PlaybackException
import androidx.media3.common.Player
import logging.AppLogger

class PlayerEventListener(val owner: ExoAudioPlayer) : Player.Listener {

    override fun onIsPlayingChanged(isPlaying: Boolean) {
        owner.onPlayingChangedListener?.invoke(isPlaying)
    }

    override fun onPlaybackStateChanged(playbackState: Int) {
        when (playbackState) {
            Player.STATE_ENDED -> {
                owner.onPlaybackEndedListener?.invoke(true)
                // Clearing the listener after one call stops a later idle or error event from
                // reporting the same playback again.
                owner.onPlaybackEndedListener = null
            }

            Player.STATE_IDLE -> {
                owner.onPlaybackEndedListener?.invoke(false)
                owner.onPlaybackEndedListener = null
            }
        }
    }

    override fun onPlayerError(error: PlaybackException) {
        AppLogger.log("ExoAudioPlayer", "ExoPlayer error: ${error.message}")
        owner.onPlaybackEndedListener?.invoke(false)
        owner.onPlaybackEndedListener = null
    }
}
