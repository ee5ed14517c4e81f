package app.music

/**
 * One audio item for [app.audio.AudioPlayer]: a URL or local file path with its playback options.
 * [progress] is the played fraction (0 to 1); the player updates it in place, so it is not part of
 * equality and a paused item resumes where it stopped.
 */
data class MusicParam(
    val isPlaying: Boolean = false,
    val url: String = "",
    val loop: Boolean = false,
    val speed: Float = 1f,
    val volume: Float = 1f,
) {
    var progress: Float = 0f

    /** [progress] under the name the pager's playback reset writes it by. */
    var playProgress: Float
        get() = progress
        set(value) {
            progress = value
        }

    /** A stopped item for [audioUrl]; a null url, like an empty one, plays nothing. */
    constructor(audioUrl: String?) : this(url = audioUrl.orEmpty())

    /** An item for [filePath] (a URL or local path, as [url]) played at [playRate] (as [speed]). */
    constructor(isPlaying: Boolean, filePath: String, playRate: Float) : this(isPlaying, url = filePath, speed = playRate)

    /** [url], as the voice trial reads it. */
    val filePath: String get() = url

    /** [url], as the audio player reads it. */
    val path: String get() = url

    /** [speed], as the voice trial reads it. */
    val playRate: Float get() = speed

    companion object {
        /** Nothing to play: an empty url keeps the player stopped. */
        val empty = MusicParam()
    }
}
