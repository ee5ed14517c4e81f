/*
 * Pairs each follow-list tab with a relation string and a string resource for its label.
 */
package com.callelor.moment.common.bean.user

import app.locale.LocaleStrings
import com.callelor.moment.common.CommonStrings

enum class FollowType(val relationType: String, val descRes: Int) {
    FOLLOWING(relationType = "following", descRes = CommonStrings.common_follow_tab_following),
    FOLLOWER(relationType = "follower", descRes = CommonStrings.common_follow_tab_followers),
    FRIEND(relationType = "friend", descRes = CommonStrings.common_follow_tab_friends),
    PROFILE(relationType = "profile", descRes = CommonStrings.common_follow_tab_profile)
    ;

    /**
     * Resolved again on every read rather than stored, by passing descRes to
     * LocaleStrings.getString.
     */
    val desc: String
        get() = LocaleStrings.getString(descRes)
}
