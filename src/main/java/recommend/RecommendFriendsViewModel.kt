package recommend

import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import app.picker.RecommendUser
import follow.followText
import androidx.lifecycle.viewModelScope
import com.callelor.moment.home.page.main.dialog.recommend.RecommendApiProvider
import com.callelor.moment.home.page.main.dialog.recommend.RecommendFollowRequest
import com.callelor.moment.home.page.main.dialog.recommend.RecommendFollowUserPayload
import kotlinx.coroutines.launch
import ltyb.UserSession

/** The recommended-friends list with its title, subtitle and description. */
data class RecommendFriendsUiState(
    val title: String = "",
    val subtitle: String = "",
    val description: String = "",
    val users: List<RecommendUser> = emptyList(),
)

class RecommendFriendsViewModel : ViewModel() {
    val uiState = mutableStateOf(RecommendFriendsUiState())

    /** Follows the listed users: POST users/recommend/follow with each one's relation to me. */
    fun followAll() {
        val users = uiState.value.users.map { RecommendFollowUserPayload(it.userId, it.isFollowing, it.isFollower) }
        viewModelScope.launch {
            runCatching { RecommendApiProvider.getInstance().recommendFollow(RecommendFollowRequest(UserSession.accessToken, users)) }
        }
    }

    companion object {
        /** The follow button's label (互相关注, 已关注, 回关 or 关注) and style: muted once following, as follow.followBtnBg. */
        fun resolveFollowButton(isFollowing: Boolean, isFollower: Boolean): Pair<String, Boolean> =
            followText(isFollowing, isFollower) to isFollowing
    }
}
