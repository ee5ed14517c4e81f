package app.picker

/** A user recommended to follow, with the follow button's label and style (muted once following). */
data class RecommendUser(
    val userId: String = "",
    val isFirstShare: Boolean = false,
    val isFollowing: Boolean = false,
    val isFollower: Boolean = false,
    val followButtonText: String = "",
    val followButtonStyle: Boolean = false,
    val isRequesting: Boolean = false,
    val relationSource: String = "",
)
