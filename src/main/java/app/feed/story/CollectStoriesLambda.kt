/*
 * Collects the QuateVikSource event flow, wrapped in StoryReportedFlow, with a
 * StoryReportedCollector bound to the owning SingleFeedViewModel.
 */
package app.feed.story

import app.flow.QuateVikSource
import app.feed.story.FollowForwarder as StoryReportedFlow

class CollectStoriesLambda(private val owner: SingleFeedViewModel) {
    suspend fun collectStories() {
        val flow = QuateVikSource.eventFlow()
        StoryReportedFlow(flow).collect(StoryReportedCollector(owner))
    }
}
