package app.tabs

import androidx.compose.runtime.MutableState
import com.callelor.moment.common.bean.user.BaseUserInfo

/**
 * Follow button of a user row: a followed user raises [showDialog] so the unfollow is confirmed
 * first; any other user is followed straight away through [onFollow].
 */
fun onFollowClick(user: BaseUserInfo, onFollow: () -> Unit, showDialog: MutableState<Boolean>) {
    if (user.isFollowing) {
        showDialog.value = true
    } else {
        onFollow()
    }
}
