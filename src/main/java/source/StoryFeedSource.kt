package source

import kotlinx.coroutines.flow.Flow

/** A story's live photo plays: [storyFlow] emits once each time a live photo plays. */
class StoryFeedSource(val storyFlow: Flow<Unit>)
