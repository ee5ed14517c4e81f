package app.flow

/** Follow relation changes, posted on [QuateVikSource] once the server has accepted them. */
object FollowEvents {
    /** I now follow [targetUserId] ([isFollowing] true) or no longer do. */
    data class FollowStatusEvent(@JvmField val targetUserId: String, @JvmField val isFollowing: Boolean) : TimeSource {
        val userId: String get() = targetUserId
    }

    /** [targetUserId] now follows me ([isFollower] true) or no longer does. */
    data class FollowerStatusEvent(@JvmField val targetUserId: String, @JvmField val isFollower: Boolean) : TimeSource {
        val userId: String get() = targetUserId
    }
}
