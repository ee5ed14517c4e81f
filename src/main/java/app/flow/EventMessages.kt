package app.flow

/** Story events posted on [QuateVikSource] so every feed showing the story can follow. */
object EventMessages {
    /** The viewer's like on [storyId] was accepted by the server. */
    data class LikeUpdate(@JvmField val storyId: String, @JvmField val liked: Boolean) : TimeSource

    /** The viewer reported [storyId]; feeds drop it. */
    data class StoryReportEvent(@JvmField val storyId: String) : TimeSource
}
