package notification

import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/**
 * The notification center's first page (SuspendTaskLambda case 20): loaded with the skeleton shown,
 * a failure shows the retry page.
 */
internal class LoadNotificationsCoroutine(
    completion: Continuation<*>?,
    private val viewModel: NotificationViewModel,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = viewModel.loadData()
}
