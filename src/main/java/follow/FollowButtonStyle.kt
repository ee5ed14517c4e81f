package follow

import androidx.compose.foundation.background
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import app.locale.LocaleStrings
import com.callelor.moment.common.bean.push.NotificationData
import com.callelor.moment.home.HomeStringIds
import theme.AppTheme

/** Follow buttons: filled while not following, muted once following. */
@Composable
fun Modifier.followBtnBg(isFollowing: Boolean): Modifier =
    background(if (isFollowing) AppTheme.colors.surface else AppTheme.colors.textPrimary, RoundedCornerShape(18.dp))

@Composable
fun followTextColor(isFollowing: Boolean): Color =
    if (isFollowing) AppTheme.colors.textPrimary else AppTheme.colors.textOnPrimary

/** 已关注 once following, else 回关: the user of a follow notification already follows me. */
fun getFollowText(data: NotificationData): String =
    LocaleStrings.getString(if (data.isFollowing) HomeStringIds.home_follow_mutual else HomeStringIds.home_follow_back)
