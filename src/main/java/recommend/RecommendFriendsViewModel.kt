package recommend

import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import app.picker.RecommendUser
import follow.followText

/** The recommended-friends list with its title, subtitle and description. */
data class RecommendFriendsUiState(
    val title: String = "",
    val subtitle: String = "",
    val description: String = "",
    val users: List<RecommendUser> = emptyList(),
)

class RecommendFriendsViewModel : ViewModel() {
    val uiState = mutableStateOf(RecommendFriendsUiState())

    companion object {
        /** The follow button's label (互相关注, 已关注, 回关 or 关注) and style: muted once following, as follow.followBtnBg. */
        fun resolveFollowButton(isFollowing: Boolean, isFollower: Boolean): Pair<String, Boolean> =
            followText(isFollowing, isFollower) to isFollowing
    }
}
