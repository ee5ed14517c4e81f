package app.topic2

import app.flow.QuateVikSource
import kotlinx.coroutines.CoroutineScope

class TopicCollector(
    private val viewModel: TopicDetailViewModel,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Suspends until the profile-driven flow completes, passing items to the view model's
        // collector.
        TopicDetailMappedFlow(QuateVikSource.getProfileFlow())
            .collect(StoryReportedCollector(viewModel))
    }
}
