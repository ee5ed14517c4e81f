package app.media.dubbing

/**
 * What decides whether a card's dubbing may sound: the page timer is not running a transition
 * ([isProgressRunning]), playback is not suspended, the card is playing and the volume is on.
 */
data class PlaybackCondition(
    val isProgressRunning: Boolean = false,
    val isSuspended: Boolean = false,
    val isPlaying: Boolean = false,
    val isVolumeOn: Boolean = true,
)

enum class PlayState {
    NOT_PLAY,
    PAUSE,
    PLAY,
}
