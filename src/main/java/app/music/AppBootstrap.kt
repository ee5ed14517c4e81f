package app.music

import androidx.lifecycle.ViewModel
import app.audio.AudioPlayer
import app.brinonex.BrinoNexItem
import audio.HeadsetStateChecker
import customstyle.widget.ActionThunk
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * Background music of the story on screen. Each feed keeps one instance and tells it which story
 * is current; all instances share one player, so only the latest story plays. Music runs only
 * while the feed is resumed, not paused by hand, not covered by a music or dubbing panel, and
 * [canPlay] allows it.
 */
class AppBootstrap : ViewModel() {

    private var currentParam: MusicParam? = null
    private var resumed = false
    private var pausedByUser = false
    private var overlayShowing = false
    private var musicListShowing = false
    private val mutableSharedMusicList = MutableStateFlow(false)

    /** Whether a music list panel is open over the story (setMusicListShowing). */
    val sharedMusicList: StateFlow<Boolean> = mutableSharedMusicList.asStateFlow()

    /** Extra condition set by the screen, e.g. only while a single story page is in front. */
    var canPlay: () -> Boolean = { true }

    val musicState: StateFlow<MusicState> get() = player.musicState

    /** The pager settled on [item]; null stops the music. */
    fun dispatch(item: BrinoNexItem?) {
        currentParam = item?.musicParam
        refresh()
    }

    fun updateStoryItem(item: BrinoNexItem?) = dispatch(item)

    /** The page's story item, as in [dispatch]. */
    fun handle(data: BrinoNexItem?) = dispatch(data)

    fun onResume() {
        resumed = true
        refresh()
    }

    fun onPause() {
        resumed = false
        refresh()
    }

    fun pauseMusic() {
        pausedByUser = true
        refresh()
    }

    fun resumeMusic() {
        pausedByUser = false
        refresh()
    }

    fun setOverlayShowing(showing: Boolean) {
        overlayShowing = showing
        refresh()
    }

    fun setMusicListShowing(showing: Boolean) {
        musicListShowing = showing
        mutableSharedMusicList.value = showing
        refresh()
    }

    private fun refresh() {
        val param = currentParam
        val shouldPlay = param != null && param.url.isNotEmpty() && resumed && !pausedByUser &&
            !overlayShowing && !musicListShowing && canPlay()
        when {
            shouldPlay -> player.play(param!!)
            param != null -> player.pause(param)
            else -> player.pausePlayer()
        }
    }

    override fun onCleared() {
        currentParam?.let { player.pause(it) }
    }

    companion object {
        @Suppress("UNCHECKED_CAST")
        private val player by lazy(ActionThunk(18) as () -> AudioPlayer)

        @JvmStatic fun bootstrapAction() = AudioPlayer("story_music_cache", 200, "StoryMusic")

        private val headsetListener: () -> Unit = { player.pausePlayer() }

        /** Pauses story music when the headset is unplugged. Safe to call more than once. */
        fun init() {
            HeadsetStateChecker.addListener(headsetListener)
        }
    }
}
