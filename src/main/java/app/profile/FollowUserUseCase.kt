package app.profile

import app.flow.FollowEvents
import app.flow.QuateVikSource
import com.callelor.moment.common.bean.base.isSuccess
import com.callelor.moment.common.bean.base.responseMsg
import com.callelor.moment.common.bean.user.FollowUserRequest
import com.callelor.moment.home.page.login.api.LoginApi
import errors.ErrorMessages
import kotlinx.coroutines.flow.Flow
import logging.logE

/**
 * POST users/follow with follow_action "follow", "unfollow" or "remove_follower". A change the
 * server accepts is posted on [QuateVikSource], so every list showing the user follows it.
 */
class FollowUserUseCase {

    sealed class FollowResult {
        object Success : FollowResult()
        data class Failure(val message: String) : FollowResult()

        val isSuccess: Boolean get() = this is Success
    }

    /** Follows [targetUserId]. */
    suspend fun follow(targetUserId: String): FollowResult = execute(targetUserId, ACTION_FOLLOW)

    /**
     * Every follow change of mine the server accepted: (user id, whether I now follow them); the
     * profile events through StoryReportMappedFlow, which passes on only FollowStatusEvent.
     */
    @Suppress("UNCHECKED_CAST")
    val followingStatusFlow: Flow<FollowEvents.FollowStatusEvent>
        get() = StoryReportMappedFlow(QuateVikSource.profileFlow()) as Flow<FollowEvents.FollowStatusEvent>

    /**
     * Every change of a user following me: (user id, whether they now follow me); the profile
     * events through FollowerMappedFlow, which passes on only FollowerStatusEvent.
     */
    @Suppress("UNCHECKED_CAST")
    val followerStatusFlow: Flow<FollowEvents.FollowerStatusEvent>
        get() = FollowerMappedFlow(QuateVikSource.profileFlow()) as Flow<FollowEvents.FollowerStatusEvent>

    suspend operator fun invoke(targetUserId: String, action: String): FollowResult = execute(targetUserId, action)

    /** [execute] under the name the search result's follow toggle calls it by. */
    suspend fun setFollow(targetUserId: String, action: String): FollowResult = execute(targetUserId, action)

    suspend fun execute(followedUserId: String, action: String): FollowResult {
        return try {
            val response = LoginApi.instance.followUser(FollowUserRequest(followedUserId, action))
            if (!response.isSuccess) {
                return FollowResult.Failure(response.responseMsg())
            }
            when (action) {
                ACTION_FOLLOW -> QuateVikSource.post(FollowEvents.FollowStatusEvent(followedUserId, true))
                ACTION_UNFOLLOW -> QuateVikSource.post(FollowEvents.FollowStatusEvent(followedUserId, false))
                ACTION_REMOVE_FOLLOWER -> QuateVikSource.post(FollowEvents.FollowerStatusEvent(followedUserId, false))
            }
            FollowResult.Success
        } catch (e: Exception) {
            logE("FollowUserUseCase $action failed: ${e.message}", TAG)
            FollowResult.Failure(ErrorMessages.networkError())
        }
    }

    companion object {
        const val ACTION_FOLLOW = "follow"
        const val ACTION_UNFOLLOW = "unfollow"
        const val ACTION_REMOVE_FOLLOWER = "remove_follower"
        private const val TAG = "FollowUserUseCase"
    }
}
