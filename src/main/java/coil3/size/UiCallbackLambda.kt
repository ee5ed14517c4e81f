package coil3.size

import androidx.compose.runtime.MutableState
import app.music.MusicListViewModel

/**
 * Kind 2: the end of the music save dialog's confirm; the confirming flag drops and the dialog's
 * state clears.
 */
@Suppress("ClassName", "UNCHECKED_CAST", "unused")
class UiCallbackLambda(
    private val viewModel: MusicListViewModel,
    private val confirming: MutableState<Boolean>,
    private val selection: MutableState<Any?>,
    private val kind: Int,
) : () -> Unit {
    override fun invoke() {
        confirming.value = false
        selection.value = null
    }
}
