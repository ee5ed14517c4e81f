package app.story.feed

import androidx.lifecycle.ViewModel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import java.util.concurrent.atomic.AtomicReference

/**
 * State shared by every story card of the app: whether cards page on their own, and whether debug
 * labels are expanded.
 */
class GlobalStoryViewModel : ViewModel() {

    private val mutableAutoPlay = MutableStateFlow(true)
    val autoPlay: StateFlow<Boolean> = mutableAutoPlay.asStateFlow()

    val mutableDebugLabelExpanded = MutableStateFlow(false)
    val debugLabelExpanded: StateFlow<Boolean> = mutableDebugLabelExpanded.asStateFlow()

    fun setAutoPlay(enabled: Boolean) {
        mutableAutoPlay.value = enabled
    }

    /** The vertical player's headset listener turns autoplay off through this name. */
    fun setPlaying(playing: Boolean) = setAutoPlay(playing)

    /** The single story player's headset listener turns autoplay off through this name. */
    fun setEnabled(enabled: Boolean) = setAutoPlay(enabled)

    /** Set by DubbingEditViewModel.load() before it calls refresh(); refresh() takes it back. */
    val refreshPending = AtomicReference<Boolean?>(null)

    fun refresh() {
        refreshPending.set(null)
    }
}
