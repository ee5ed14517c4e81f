package app.tabs

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.compose.widget.ButtonConfig
import app.lazy.CommonHorizontalOverlayEx
import app.ui.debounceClick
import app.voice.ActionDispatchLambda
import app.zendario.enrich.ForwardingFunction0
import app.ui.debugTestTag
import avatar.avatarBorder
import coil3.compose.AsyncImage
import mellazo.typing.ForwardingFunction1
import com.callelor.moment.common.bean.user.BaseUserInfo
import com.callelor.moment.common.upload.getAvatarRes
import com.callelor.moment.home.HomeStringIds
import theme.AppTheme

/** The total above a follow list, e.g. "共 12 人". */
@Composable
fun FollowHeader(count: Int) {
    Text(
        text = stringResource(HomeStringIds.home_follow_total_count, count),
        color = AppTheme.colors.textSecondary,
        fontSize = 13.sp,
        modifier = Modifier.padding(horizontal = 16.dp, vertical = 8.dp),
    )
}

/**
 * One user of a follow list: avatar, nickname and the follow button. The button reads 互相关注
 * when both follow each other, 已关注 when only I follow, 回关 when only they follow, else 关注.
 * Its tap runs UserActionThunk's case 0: a user I follow gets the unfollow confirm first (its
 * confirm runs [onFollowerClick] through ActionDispatchLambda case 11, its cancel closes it through
 * ForwardingFunction0 case 11); any other user is followed straight away.
 */
@Composable
fun FollowItem(user: BaseUserInfo, relationType: String, onClick: () -> Unit, onFollowerClick: () -> Unit) {
    val showDialog = remember { mutableStateOf(false) }
    // The confirm's flag goes back to false when the row leaves the composition.
    DisposableEffect(Unit, effect = ForwardingFunction1(showDialog, 6) as DisposableEffectScope.() -> DisposableEffectResult)
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(72.dp)
            .debugTestTag("follow_item_${user.userId}")
            .debounceClick { onClick() }
            .padding(horizontal = 16.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        AsyncImage(
            model = getAvatarRes(user.avatar),
            contentDescription = null,
            contentScale = ContentScale.Crop,
            modifier = Modifier.size(48.dp).avatarBorder().clip(CircleShape),
        )
        Text(
            text = user.nickname,
            color = AppTheme.colors.textPrimary,
            fontSize = 16.sp,
            fontWeight = FontWeight.W500,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
            modifier = Modifier.weight(1f).padding(horizontal = 12.dp),
        )
        val label = when {
            user.isFollowing && user.isFollower -> HomeStringIds.home_follow_mutual
            user.isFollowing -> HomeStringIds.home_follow_already
            user.isFollower -> HomeStringIds.home_follow_back
            else -> HomeStringIds.home_follow_action
        }
        Box(
            modifier = Modifier
                .width(88.dp)
                .height(32.dp)
                .background(if (user.isFollowing) AppTheme.colors.surface else AppTheme.colors.textPrimary, RoundedCornerShape(16.dp))
                .debugTestTag("follow_button_${user.userId}")
                .debounceClick(onClick = UserActionThunk(user, onFollowerClick, showDialog, 0) as () -> Unit),
            contentAlignment = Alignment.Center,
        ) {
            Text(
                text = stringResource(label),
                color = if (user.isFollowing) AppTheme.colors.textPrimary else AppTheme.colors.textOnPrimary,
                fontSize = 14.sp,
                fontWeight = FontWeight.W500,
            )
        }
    }
    if (showDialog.value) {
        CommonHorizontalOverlayEx(
            title = stringResource(HomeStringIds.home_search_cancel_follow_title),
            cancelText = stringResource(HomeStringIds.home_search_keep_follow),
            confirmText = stringResource(HomeStringIds.home_search_cancel_follow),
            confirmButton = ButtonConfig.defaultConfirm(),
            onCancelAction = ForwardingFunction0(showDialog, 11) as () -> Unit,
            onConfirmAction = ActionDispatchLambda(onFollowerClick, showDialog, 11) as () -> Unit,
        )
    }
}
