/*
 * Renders a profile header: an avatar, the nickname, a short-id line and the follow counts,
 * followed by either edit and invite buttons plus a banner for the viewer's own profile, or a
 * follow button for another user's profile. The one composable checks OwnershipType.TYPY_MINE in
 * four places, so ownership decides how the avatar behaves and which lower sections appear. Every
 * user action leaves through a callback parameter. The two private helpers report a page_click
 * analytics event and then pass the tap on to the caller's callback. The top-level functions after
 * the preview repeat single tap behaviours of the card as standalone calls that return Unit typed
 * as Any.
 */
package app.userprofile.widget

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalClipboardManager
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.analytics2.AppLogEventBuilder
import app.locale.LocaleStrings
import app.profile.OwnershipType
import app.ui.debounceClick
import app.ui.debugTestTag
import icons.AppIcons
import avatar.avatarBorder
import coil3.compose.AsyncImage
import com.callelor.moment.common.CommonStrings
import com.callelor.moment.common.bean.user.UserProfile
import com.callelor.moment.common.bean.user.isBlocked
import com.callelor.moment.common.bean.user.isBlocking
import com.callelor.moment.common.bean.user.isFollowing
import com.callelor.moment.common.upload.getAvatarRes
import com.callelor.moment.home.HomeDrawableIds
import com.callelor.moment.home.HomeStringIds
import follow.followBtnBg
import follow.followTextColor
import follow.getFollowText
import app.locale.LocaleStrings.getString
import app.audiocache.UiHelpers.backgroundRounded
import theme.AppTheme
import ui.toast.shortToast

/**
 * hideFollow is only read when the profile is not TYPY_MINE. onEditProfileClick may be null; the
 * edit tap then still logs its event but does nothing more. navigateToFollowList receives one of
 * the keys friend, following or follower.
 */
@Composable
fun UserProfileHeaderCard(
    modifier: Modifier = Modifier,
    profile: UserProfile,
    userProfileType:OwnershipType,
    hideFollow:Boolean = false,
    navigateToFollowList: (String) -> Unit,
    onFollowButtonClick: () -> Unit,
    onEditProfileClick: (() -> Unit)?,
    onEditAvatarClick: (isEmpty:Boolean) -> Unit,
    onAvatarPreviewClick: () -> Unit,
    onInviteFriendClick: () -> Unit

) {
    // Despite its name, this holds the clipboard manager, which the short-id long press writes to.
    val context = LocalClipboardManager.current
    val profileType = userProfileType

    // Stacks three parts from top to bottom: the avatar-and-info row, the own-profile buttons, and
    // then either the banner or the follow button.
    Column(
        modifier = modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // 3. 个人头部信息区域 (头像 + 基本信息)
        Row(
            modifier = Modifier
                .padding(start = 16.dp, top = 16.dp, end = 16.dp, bottom = 20.dp)
                .fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(16.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // 3.1 头像
            Box(
                modifier = Modifier.size(96.dp),
                contentAlignment = Alignment.TopStart
            ) {
                // On the own profile, a tap opens the avatar editor and passes true when avatar is
                // null, empty or whitespace-only. The image model falls back to the default avatar
                // twice: once as the getAvatarRes default and once through the elvis when avatar
                // itself is null.
                if (profileType == OwnershipType.TYPY_MINE) {
                    AsyncImage(
                        model = profile.avatar?.getAvatarRes(AppIcons.defaultAvatar()) ?: AppIcons.defaultAvatar(),
                        contentDescription = "User Avatar",
                        modifier = Modifier
                            .debugTestTag("profile_edit_avatar_button")
                            .debounceClick(
                                onClick = { onEditAvatarClick(profile.avatar.isNullOrBlank()) }
                            )
                            .avatarBorder(AppTheme.colors.background)
                            .fillMaxSize()
                            .clip(CircleShape)
                            .background(AppTheme.colors.background),
                        contentScale = ContentScale.Crop
                    )
                } else {
                    // On another user's profile, a tap opens a preview instead of the editor, and
                    // getAvatarRes is called without an explicit default. fillMaxSize comes before
                    // avatarBorder here, which is the opposite order to the own-avatar branch.
                    AsyncImage(
                        model = profile.avatar.getAvatarRes(),
                        contentDescription = "User Avatar",
                        modifier = Modifier
                            .debounceClick(
                                onClick = { onAvatarPreviewClick() }
                            )
                            .fillMaxSize()
                            .avatarBorder(AppTheme.colors.background)
                            .clip(CircleShape)
                            .background(AppTheme.colors.background),
                        contentScale = ContentScale.Crop
                    )
                }

            }

            // fillMaxWidth takes whatever the row leaves after the 96dp avatar and the 16dp gap.
            Column(
                modifier = Modifier.fillMaxWidth(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // A null nickname shows as empty text. The 24dp minimum height keeps the lines
                // below in the same place either way.
                Text(
                    text = profile.nickname ?: "",
                    modifier = Modifier
                        .heightIn(min = 24.dp)
                        .debugTestTag("profile_nickname_label"),
                    color = AppTheme.colors.textPrimary,
                    fontSize = 17.sp,
                    fontWeight = FontWeight.W600,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1
                )
                // Shows the localized account abbreviation, a colon and the shortId. For shortId
                // 12345 the text is "<abbreviation>: 12345". With a null shortId the line is empty
                // but keeps its 17dp minimum height. onClick does nothing, so only the long press
                // has an effect.
                Text(
                    text = profile.shortId?.let { shortID ->
                        LocaleStrings.current()
                        "${getString(CommonStrings.common_flavor_account_abbreviation)}: $shortID"
                    } ?: "",
                    modifier = Modifier
                        .padding(top = 2.dp)
                        .heightIn(min = 17.dp)
                        .combinedClickable(
                            onClick = {},
                            onLongClick = {
                                profile.shortId?.let {
                                    // Only the raw shortId goes to the clipboard, not the
                                    // displayed prefix, and a toast confirms the copy. Nothing
                                    // happens when shortId is null.
                                    context.setText(AnnotatedString(it))
                                    shortToast(getString(HomeStringIds.home_profile_copy_success))
                                }
                            },
                        ),
                    color = AppTheme.colors.textSecondary,
                    fontSize = 12.sp,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1
                )
                // On the own profile this row shows three counts. On another profile the friends
                // count is left out, so only following and followers appear.
                Row(
                    modifier = Modifier
                        .padding(top = 12.dp)
                        .heightIn(min = 24.dp),
                    horizontalArrangement = Arrangement.spacedBy(12.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    //好友
                    if (profileType == OwnershipType.TYPY_MINE) {
                        FollowTextItem(
                            count = profile.friendCount,
                            label = stringResource(CommonStrings.common_follow_tab_friends)
                        ) {
                            // The string passed here is the key the caller uses to pick which list
                            // to open. The other two items pass following and follower.
                            navigateToFollowList("friend")
                        }
                    }
                    //关注
                    FollowTextItem(
                        count = profile.followingCount,
                        label = stringResource(CommonStrings.common_follow_tab_following)
                    ) { navigateToFollowList("following") }
                    //粉丝
                    FollowTextItem(
                        count = profile.followerCount,
                        label = stringResource(CommonStrings.common_follow_tab_followers)
                    ) { navigateToFollowList("follower") }
                }
            }
        }

        // 4. 编辑资料 / 邀请好友按钮
        if (profileType == OwnershipType.TYPY_MINE) {
            // Appears only on the own profile. The two boxes each have weight 1f, so they split
            // the width equally after the padding and the 8dp gap. On a 360dp-wide screen: 360 −
            // 32 − 8 = 320, which gives each box 160dp.
            Row(
                modifier = Modifier
                    .padding(start = 16.dp, top = 4.dp, end = 16.dp, bottom = 16.dp)
                    .height(48.dp)
                    .fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Taps go through onNameEditClick, which logs the click before calling the
                // nullable edit callback.
                Box(
                    modifier = backgroundRounded(
                        24f,
                        Modifier
                            .fillMaxHeight()
                            .weight(1f)
                            .debugTestTag("profile_edit_button"),
                        AppTheme.colors.background

                    ).debounceClick(
                        onClick = { onNameEditClick(onEditProfileClick) }
                    ),
                    contentAlignment = Alignment.Center
                ) {
                    Text(
                        text = stringResource(HomeStringIds.home_profile_edit),
                        color = AppTheme.colors.textPrimary,
                        fontSize = 15.sp,
                        fontWeight = FontWeight.W500,
                        textAlign = TextAlign.Center
                    )
                }
                // Same shape as the edit box, but without a test tag. Taps go through
                // onInviteFriendsTracked.
                Box(
                    modifier = backgroundRounded(
                        24f,
                        Modifier
                            .fillMaxHeight()
                            .weight(1f),
                        AppTheme.colors.background
                    ).debounceClick(
                        onClick = { onInviteFriendsTracked(onInviteFriendClick) }
                    ),
                    contentAlignment = Alignment.Center
                ) {
                    Text(
                        text = stringResource(HomeStringIds.home_profile_invite_friends),
                        color = AppTheme.colors.textPrimary,
                        fontSize = 15.sp,
                        fontWeight = FontWeight.W500,
                        textAlign = TextAlign.Center
                    )
                }

            }
        }
        // User profile banner / 关注按钮
        if (profileType == OwnershipType.TYPY_MINE) {
            // The banner is shown only on the own profile. For other profiles the follow button
            // takes its place, unless hideFollow is true.
            UserProfileBanner(modifier = Modifier.padding(start = 8.dp, end = 8.dp, top = 0.dp, bottom = 12.dp))
        } else if (!hideFollow) {
            // The follow button appears only when neither block check holds. If either side has
            // blocked the other, this section renders nothing.
            if (profile.isBlocking().not() && profile.isBlocked()
                    .not()
            ) {
                // Gives the follow button a 48dp height across the full width, with the same side
                // padding as the buttons row.
                @Suppress("BasicRtlViolationInspection")
                val size = Modifier
                    .padding(start = 16.dp, top = 4.dp, end = 16.dp, bottom = 20.dp)
                    .fillMaxWidth()
                    .height(48.dp)
                // The whole row is the tap target, and its background changes with the follow
                // state. onFollowButtonClick is passed straight through with no analytics event,
                // unlike the edit and invite buttons.
                Row(
                    modifier = size
                        .debugTestTag("profile_follow_button")
                        .followBtnBg(profile.isFollowing())
                        .debounceClick(
                            onClick = onFollowButtonClick
                        ),
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.Center
                ) {
                    // The add icon appears only while not yet following, and its 6dp end padding
                    // separates it from the label.
                    if (!profile.isFollowing()) {
                        @Suppress("BasicRtlViolationInspection")
                        Image(
                            painter = painterResource(HomeDrawableIds.home_icon_profile_add),
                            contentDescription = null,
                            modifier = Modifier
                                .padding(end = 6.dp)
                                .size(16.dp)
                        )
                    }
                    // The label and its colour come from the follow helpers, which are keyed on
                    // the same isFollowing state as the background.
                    Text(
                        text = profile.getFollowText(),
                        color = followTextColor(profile.isFollowing()),
                        fontSize = 17.sp,
                        fontWeight = FontWeight.W500,
                        textAlign = TextAlign.Center
                    )
                }

            }

        }


    }
}

/**
 * 编辑资料点击埋点
 */
private fun onNameEditClick(
    onClick: (() -> Unit)?
) {
    // The event is built and reported before the callback runs, so the click is logged even when
    // the callback is null or throws.
    val event = AppLogEventBuilder.create("page_click")
    event.put("current_page", "mine")
    event.put("click_name", "name_edit")
    event.report()
    // A null callback means the tap is logged and nothing else happens.
    if (onClick != null) { onClick() }
}

/**
 * 邀请好友点击埋点
 */
private fun onInviteFriendsTracked(
    onClick: () -> Unit
) {
    // Uses the same page and event name as the edit click. Only click_name tells the two apart.
    // The report runs before onClick.
    val event = AppLogEventBuilder.create("page_click")
    event.put("current_page", "mine")
    event.put("click_name", "invite_friends")
    event.report()
    onClick()
}

/**
 * Uses a default UserProfile with TYPY_MINE ownership, so the preview shows the edit and invite
 * buttons and the banner, and never the follow button.
 */
@Preview
@Composable
fun UserProfileHeaderCardPreview() {
    UserProfileHeaderCard(
        profile = UserProfile(),
        userProfileType = OwnershipType.TYPY_MINE,
        navigateToFollowList = { },
        onFollowButtonClick = {},
        onEditProfileClick = {},
        onEditAvatarClick = {},
        onAvatarPreviewClick = {},
        onInviteFriendClick = {}
    )
}

/** A callback of the header card's preview, which does nothing. */
fun onPreviewNoOpFirst(): Any = Unit

/**
 * Ignores everything and returns Unit typed as Any, as the function above does.
 */
fun onPreviewNoOpSecond(): Any = Unit

fun onPreviewNoOpThird(): Any = Unit

fun onPreviewNoOpFourth(): Any = Unit

fun onPreviewNoOpFifth(): Any = Unit

/**
 * The text argument is ignored, and the result is always Unit.
 */
fun onPreviewTextChange(text: String): Any = Unit

/**
 * The checked argument is ignored, and the result is always Unit.
 */
fun onPreviewToggle(checked: Boolean): Any = Unit

/** A tap on the own avatar opens the editor, told whether there is no avatar yet. */
fun notifyAvatarEmpty(onEditAvatarClick: (Boolean) -> Unit, profile: UserProfile): Any {
    // Uses the same emptiness test as the card's own-avatar tap: null, empty and whitespace-only
    // avatars all pass true.
    onEditAvatarClick(profile.avatar.isNullOrBlank())
    return Unit
}

/** A long press copies the raw shortId, without the prefix, and says so. */
fun copyShortId(profile: UserProfile, context: androidx.compose.ui.platform.ClipboardManager): Any {
    // Repeats the card's long-press action. With a null shortId neither the clipboard write nor
    // the toast happens.
    profile.shortId?.let {
        context.setText(AnnotatedString(it))
        shortToast(getString(HomeStringIds.home_profile_copy_success))
    }
    return Unit
}

/** The friends, following and followers counts open their lists (ArgumentDispatchAction's last three cases). */
fun openFriendList(navigateToFollowList: (String) -> Unit): Any = navigateToFollowList("friend")

/**
 * Passes the following key, matching the card's following count item.
 */
fun openFollowingList(navigateToFollowList: (String) -> Unit): Any = navigateToFollowList("following")

/**
 * Passes the follower key, matching the card's followers count item.
 */
fun openFollowerList(navigateToFollowList: (String) -> Unit): Any = navigateToFollowList("follower")

/** Restart of [UserProfileHeaderCardPreview]. */
fun previewContent(changed: Int, composer: androidx.compose.runtime.Composer, force: Int): Any {
    // Wraps the preview in a composable lambda so it can be called here with an explicit composer.
    val content: @Composable () -> Unit = { UserProfileHeaderCardPreview() }
    @Suppress("UNCHECKED_CAST")
    (content as (androidx.compose.runtime.Composer, Int) -> Unit)(composer, changed or 1)
    return Unit
}
