/*
 * Suspend lambda that collects QuateVikSource.profileFlow(), wrapped in NotificationFilterFlow,
 * into a CommentEffect bound to the view model.
 */
package notification

import app.flow.QuateVikSource
import kotlinx.coroutines.CoroutineScope

internal class CollectNotificationsLambda(private val viewModel: NotificationViewModel) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        NotificationFilterFlow(QuateVikSource.profileFlow()).collect(CommentEffect(viewModel))
    }
}
