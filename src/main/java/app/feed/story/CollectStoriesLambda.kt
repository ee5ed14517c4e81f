package app.feed.story

import app.flow.QuateVikSource

class CollectStoriesLambda(private val owner: SingleFeedViewModel) {
    suspend fun collectStories() {
        val flow = QuateVikSource.eventFlow()
        // collect suspends the caller until the event flow completes or is cancelled.
        FollowForwarder(flow).collect(StoryReportedCollector(owner))
    }
}
