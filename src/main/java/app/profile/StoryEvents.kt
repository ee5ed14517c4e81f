package app.profile

import app.flow.EventMessages
import app.flow.QuateVikSource
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.map

/** Stories that leave every list, from [QuateVikSource]. */
object StoryEvents {
    /** The id of each story the viewer reported. */
    val deletedStoryIds: Flow<String> = QuateVikSource.profileFlow()
        .filterIsInstance<EventMessages.StoryReportEvent>()
        .map { it.storyId }
}
