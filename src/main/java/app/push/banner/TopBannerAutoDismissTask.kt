package app.push.banner

import androidx.compose.runtime.MutableState
import androidx.lifecycle.viewModelScope
import coil3.ImageLoader
import coil3.request.ImageRequest
import com.callelor.moment.common.BaseApplication
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Top banner auto-dismiss task
 * Stores the pending message, preloads the image, shows the banner and
 * dismisses it with type "auto" after the configured duration.
 */
class TopBannerAutoDismissTask(
    private val viewModel: TopBannerViewModel,
    private val payload: Any?,
    private val dialogState: ImageRequest?,
    private val durationMillis: Long,
    private val onDismiss: (String) -> Unit,
    private val visibleState: MutableState<Boolean>,
) {

    suspend fun run() {
        // 1. Store pending message + preload image
        viewModel.pendingMessage = payload
        // A null request skips preloading; any load failure is swallowed so the banner still
        // shows.
        dialogState?.let {
            try {
                with(ImageLoader.Builder(BaseApplication.getInstance()).build()) {
                    execute(it)
                }
            } catch (e: Exception) { /* ignore */ }
        }

        // 2. Show the banner
        visibleState.value = true

        // 3. Reload pending messages
        viewModel.viewModelScope.launch { viewModel.loadPendingMessages() }

        // A zero or negative duration leaves the banner visible until dismissed elsewhere.
        if (durationMillis > 0) {
            // 4. Auto-dismiss timer — just show then dismiss after configured time
            delay(durationMillis)
            // If the banner was already hidden, onDismiss is not called with "auto"; otherwise it
            // fires 300 ms after hiding.
            if (visibleState.value) {
                visibleState.value = false
                delay(300)
                onDismiss("auto")
            }
        }
    }
}
