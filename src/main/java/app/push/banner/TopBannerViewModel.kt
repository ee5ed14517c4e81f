package app.push.banner

import androidx.lifecycle.ViewModel
import notification.MarkNotificationsAsReadUseCase

class TopBannerViewModel : ViewModel() {
    companion object {
        private const val TAG = "TopBannerViewModel"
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
}
