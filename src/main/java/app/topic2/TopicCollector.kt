/*
 * Acts as a suspend function of a scope that wraps the profile flow in TopicDetailMappedFlow and
 * collects it into a view-model-bound StoryReportedCollector.
 */
package app.topic2

import app.flow.QuateVikSource
import app.topic2.TopicDetailMappedFlow as TopicDetailFlow
import kotlinx.coroutines.CoroutineScope

class TopicCollector(
    private val viewModel: TopicDetailViewModel,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        TopicDetailFlow(QuateVikSource.getProfileFlow())
            .collect(StoryReportedCollector(viewModel))
    }
}
