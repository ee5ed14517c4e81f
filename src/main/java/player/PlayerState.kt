package player

import app.audio2.ExoAudioPlayer

/** Whether a story card's player is playing. */
enum class PlaybackMode {
    PLAY,
    PAUSE,
}

/** Drives a story card's player: its [playbackMode] and the player it holds. */
class PlayerController(private val holder: ExoAudioPlayer) {
    var playbackMode: PlaybackMode = PlaybackMode.PAUSE

    fun playerHolder(): ExoAudioPlayer = holder
}

/** A story card's player state, as its composables hold it. */
class PlayerState(val controller: PlayerController)
