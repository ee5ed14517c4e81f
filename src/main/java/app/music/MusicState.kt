package app.music

/**
 * What [app.audio.AudioPlayer] shows to observers for its current item.
 */
sealed class MusicState {
    abstract val param: MusicParam?

    /** The item this state is about, as the voice rows read it. */
    fun currentParam(): MusicParam? = param

    /** [param] under the name the voice rows read it by. */
    open val music: MusicParam?
        get() = param

    data class Stopped(override val music: MusicParam?) : MusicState() {
        override val param: MusicParam?
            get() = music
    }

    data class Downloading(override val param: MusicParam, val progress: Float) : MusicState()

    /** [Downloading] under the name the dubbing character row's loading check reads it by. */
    typealias Loading = Downloading

    data class Playing(override val param: MusicParam) : MusicState()

    /** [Playing] under the name the music list row's playing check reads it by. */
    typealias Ready = Playing

    /** [progress] is the played fraction and [duration] the length in ms (0 while unknown). */
    data class Paused(override val param: MusicParam, val progress: Float, val duration: Int) : MusicState()

    data class Error(override val param: MusicParam?, val message: String) : MusicState()
}
