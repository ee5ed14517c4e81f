/*
 * Renders one search-result row for a user: a round avatar, the nickname, a line with the short
 * id, and a follow button that is left out when the row shows the signed-in user. Tapping the row
 * calls onItemClick. Tapping the button calls onItemButtonClick at once when the user is not
 * followed; when the user is followed it raises the local showDialog flag instead, and that flag
 * composes a confirmation overlay whose confirm calls onItemButtonClick. The top-level helpers
 * below do the same branch, close and dispose steps against a MutableState<Boolean> held by the
 * caller.
 */
package search.widget

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Text
import androidx.compose.material3.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.res.stringResource

import coil3.compose.AsyncImage

import com.callelor.moment.common.CommonStrings
import com.callelor.moment.common.bean.user.BaseUserInfo
import com.callelor.moment.common.upload.getAvatarRes
import com.callelor.moment.home.HomeStringIds

import app.compose.widget.ButtonConfig
import app.lazy.CommonHorizontalOverlayEx
import app.config2.AppFlavorConfig
import follow.followBtnBg
import follow.followTextColor
import follow.getFollowText
import app.locale.LocaleStrings
import ltyb.UserSession
import app.ui.ComposeUtils
import app.ui.debounceClick
import icons.AppIcons
import avatar.avatarBorder
import theme.AppTheme

/**
 * The row never changes follow state itself; it only reports taps, so the button's look follows
 * whatever isFollowing the caller passes in on the next composition.
 */
@Composable
fun SearchUserItem(
    user: BaseUserInfo,
    onItemClick: () -> Unit,
    onItemButtonClick: () -> Unit
) {
    // Held with remember, not rememberSaveable, so an open dialog does not survive a configuration
    // change.
    var showDialog by remember { mutableStateOf(false) }
    // Remembered with the user and session userIds as keys, so this is worked out again if a
    // different user or session userId arrives while the item stays composed.
    val isSelf = remember(user.userId, UserSession.userId) { UserSession.userId == user.userId  }
    // Keyed on Unit, so the effect is set up once for as long as the item stays composed and is
    // disposed only when it leaves composition.
    DisposableEffect(Unit) {
        onDispose {
            showDialog = false
        }
    }
    // The click modifier comes before padding, so the ripple and touch area cover the padded space
    // as well.
    Row(
        modifier = ComposeUtils.debugTestTag(Modifier
            .fillMaxWidth()
            .wrapContentHeight(), "search_user_cell")
            .debounceClick(
                interactionSource = remember { MutableInteractionSource() },
                indication = ripple(color = AppTheme.colors.ripple),
                onClick = onItemClick
            )
            .padding(horizontal = 16.dp, vertical = 12.dp),
        horizontalArrangement = Arrangement.spacedBy(12.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The same painter is shown while loading and on failure; size comes before clip, so the
        // clip cuts a 56dp circle.
        AsyncImage(
            model = getAvatarRes(user.avatar),
            contentDescription = "Avatar",
            modifier = Modifier
                .avatarBorder()
                .size(56.dp)
                .clip(CircleShape),
            placeholder = painterResource(AppIcons.AvatarPlaceholder),
            error = painterResource(AppIcons.AvatarPlaceholder),
            contentScale = ContentScale.Crop
        )
        // weight(1F) gives this column only the width left after the avatar and the button box, so
        // a long nickname is ellipsized instead of pushing the button out of the row.
        Column(
            modifier = Modifier
                .wrapContentHeight()
                .weight(1F)
                .fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                text = user.nickname,
                modifier = Modifier
                    .wrapContentHeight()
                    .fillMaxWidth(),
                color = AppTheme.colors.textPrimary,
                fontSize = 15.sp,
                fontWeight = FontWeight.W500,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
            )
            AppFlavorConfig.flavor
            // The label and the id are joined with a colon; for a shortId of "4821" this reads as
            // the localized abbreviation, then ": 4821".
            Text(
                text = "${LocaleStrings.getString(CommonStrings.common_flavor_account_abbreviation)}: ${user.shortId}",
                modifier = Modifier
                    .padding(top = 4.dp)
                    .wrapContentHeight(),
                color = AppTheme.colors.textSecondary,
                fontSize = 12.sp,
                fontWeight = FontWeight.W400,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
            )
        }
        // The 80dp minimum width stays even when the button is left out, so the text column lines
        // up the same on the signed-in user's own row.
        Box(
            modifier = Modifier.widthIn(min = 80.dp),
            contentAlignment = Alignment.TopStart
        ) {
            if (!isSelf) {
                Box(
                    modifier = ComposeUtils
                        .debugTestTag(
                            modifier = Modifier
                                .defaultMinSize(minWidth = 80.dp, minHeight = 36.dp),
                            tag = "search_user_follow_button"
                        )
                        .followBtnBg(user.isFollowing)
                        .debounceClick {
                            // Only unfollowing asks for confirmation; following goes straight to
                            // the caller.
                            if (user.isFollowing) {
                                // 主动点已关注的
                                showDialog = true
                            } else {
                                onItemButtonClick()
                            }
                        },
                    contentAlignment = Alignment.Center
                ) {
                    Text(
                        text = user.getFollowText(),
                        modifier = Modifier.padding(horizontal = 16.dp),
                        color = followTextColor(user.isFollowing),
                        fontSize = 15.sp,
                        fontWeight = FontWeight.W500
                    )
                }
            }
        }
    }
    // Composed after the Row, at the same level, so the overlay is not inside the clickable row.
    // Cancel only closes it; confirm closes it and then sends the same callback that following
    // uses.
    if (showDialog) {
        CommonHorizontalOverlayEx(
            title = stringResource(HomeStringIds.home_search_cancel_follow_title),
            cancelText = stringResource(HomeStringIds.home_search_keep_follow),
            confirmText = stringResource(HomeStringIds.home_search_cancel_follow),
            confirmButton = ButtonConfig.defaultConfirm(),
            onCancelAction = { showDialog = false  },
            onConfirmAction = {
                showDialog = false
                onItemButtonClick()
            }
        )
    }
}

/**
 * Shows the row with plain string fields and no-op callbacks.
 */
@Preview(showBackground = true)
@Composable
private fun SearchUserItemPreview() {
    SearchUserItem(
        user = BaseUserInfo(
            userId = "",
            avatar = "",
            nickname = "",
            shortId = ""
        ),
        onItemClick = {},
        onItemButtonClick = {}
    )
}

/**
 * Only unfollowing asks for confirmation: a followed user raises [showDialog]; a user who is not
 * yet followed is followed straight away through [onItemButtonClick].
 */
fun onFollowButtonClick(user: BaseUserInfo, onItemButtonClick: () -> Unit, showDialog: MutableState<Boolean>) {
    // This is the same branch as the button's lambda, but it writes through MutableState.value, so
    // the flag lives with the caller.
    if (user.isFollowing) {
        // 主动点已关注的
        showDialog.value = true
    } else {
        onItemButtonClick()
    }
}

/** Clears the item's dialog flag when the item leaves composition. */
fun createFollowStateEffect(showDialog: MutableState<Boolean>, scope: androidx.compose.runtime.DisposableEffectScope): androidx.compose.runtime.DisposableEffectResult =
    scope.onDispose { showDialog.value = false }

/** Closes the user item's follow dialog (ForwardingFunction0 default). */
fun hideFollowDialog(state: androidx.compose.runtime.MutableState<Boolean>): Any {
    // The result is Unit typed as Any.
    state.value = false
    return Unit
}

/** The follow dialog's confirm: the dialog closes, then the item's button action runs. */
fun dismissAndInvoke(action: () -> Unit, state: MutableState<Boolean>): Any {
    // The flag is cleared before the action runs, so the dialog is already closed even if the
    // action throws.
    hideFollowDialog(state)
    action()
    return Unit
}

/** SearchUserItemPreview's restart: composes it again. */
@Composable
fun updateSearchUserItemPreview(changed: Int): Any {
    // Calls the preview again and returns Unit as Any.
    SearchUserItemPreview()
    return Unit
}
