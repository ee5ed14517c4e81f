package app.push.banner

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import notification.MarkNotificationsAsReadUseCase

class TopBannerViewModel : ViewModel() {
    companion object {
        private const val TAG = "TopBannerViewModel"

        @JvmStatic
        fun createMarkNotificationsAsReadUseCase() = MarkNotificationsAsReadUseCase()
    }
    /**
     * Only a PushMessage value here is acted on by the handlers.
     */
    var pendingMessage: Any? = null
    /**
     * Lazy, so the use case is built on the first mark-as-read.
     */
    internal val markNotificationsAsReadUseCase: MarkNotificationsAsReadUseCase by lazy {
        MarkNotificationsAsReadUseCase()
    }

    /**
     * A tap on the banner: marks the pending message's notification read, opens its route and
     * reports the click.
     */
    fun markNotificationsAsRead() {
        viewModelScope.launch { PushMessageHandlerCoroutine(this@TopBannerViewModel, 0).run() }
    }

    /**
     * The banner of the pending message is showing: reports the show.
     */
    suspend fun loadPendingMessages() {
        PushMessageHandlerCoroutine(this, 1).run()
    }
}
