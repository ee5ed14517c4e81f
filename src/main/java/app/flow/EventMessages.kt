package app.flow

/** Story events posted on [QuateVikSource] so every feed showing the story can follow. */
object EventMessages {
    /**
     * The viewer's like was accepted by the server. ToggleLikeAction posts the liked story's id as
     * [commentId]; CountUpdater counts [isLiked] against that id.
     */
    data class LikeUpdate(@JvmField val commentId: String, @JvmField val isLiked: Boolean) : TimeSource

    /** The viewer reported [storyId]; feeds drop it. */
    data class StoryReportEvent(@JvmField val storyId: String) : TimeSource
}
