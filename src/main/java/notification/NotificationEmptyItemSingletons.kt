package notification

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import notification.widget.NotificationEmptyItem

/**
 * Shared item content shown when the notification list is empty.
 */
object NotificationEmptyItemSingletons {
    @Composable
    fun content(scope: LazyItemScope, index: Int) {
        NotificationEmptyItem()
    }
    /**
     * One shared lambda instance for the empty list; scope and index are passed along but never
     * used.
     */
    val emptyItemLambda: @Composable (LazyItemScope, Int) -> Unit = { scope, index -> content(scope, index) }
}
