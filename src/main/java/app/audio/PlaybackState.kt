package app.audio

/** The play/pause intent last requested from [AudioPlayer]. */
enum class PlaybackState {
    STOPPED,
    PLAYING,
    PAUSED,
}
