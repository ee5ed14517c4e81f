package follow

import app.locale.LocaleStrings
import com.callelor.moment.common.bean.user.BaseUserInfo
import com.callelor.moment.common.bean.user.UserProfile
import com.callelor.moment.home.HomeStringIds

/** Follow button label from both follow directions: 互相关注, 已关注, 回关 or 关注. */
internal fun followText(isFollowing: Boolean, isFollower: Boolean): String =
    LocaleStrings.getString(
        when {
            isFollowing && isFollower -> HomeStringIds.home_follow_mutual
            isFollowing -> HomeStringIds.home_follow_already
            isFollower -> HomeStringIds.home_follow_back
            else -> HomeStringIds.home_follow_action
        }
    )

fun UserProfile.getFollowText(): String = followText(isFollowing, isFollower)

fun BaseUserInfo.getFollowText(): String = followText(isFollowing, isFollower)
