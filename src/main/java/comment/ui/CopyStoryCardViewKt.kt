/*
 * Draws a comment that carries a copied story as a card with the author's avatar and nickname, the
 * story title, a 90x160 cover showing a like count, and the comment's relative time. All story
 * data comes from getCopyStoryInfo(comment). The card lays out nothing when that info or the
 * comment id is missing. A tap logs a page_click event and passes the story's group id to
 * onStoryClick. A long press opens CommentActionMenu at the card's top-right corner.
 * storeAnchorPosition writes that corner into remembered state on every layout pass, and the menu
 * reads it from there.
 */
package comment.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.FilterQuality
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.layout.positionInWindow
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import ltyb.UserSession
import app.analytics2.AppLogEventBuilder
import app.comment.ui.CommentActionMenu
import app.comment.ui.CommentAvatarView
import app.ui.debounceClick
import app.ui.debounceCombinedClickable
import coil3.compose.AsyncImage
import com.callelor.moment.common.upload.getAvatarRes
import com.callelor.moment.common.upload.toDownloadUrl
import com.callelor.moment.home.HomeDrawableIds
import comment.analytics.CommentAnalytics
import comment.model.Comment
import comment.model.getCopyStoryInfo
import home.feed.convertNumToText

/**
 * onDelete receives the comment id, onAvatarClick receives the author's non-blank user id, and
 * onRequestLogin receives the source string "comment"; every optional callback may be null and is
 * then skipped.
 */
@Composable
fun CopyStoryCardView(
    comment: Comment,
    canShowMenu: Boolean,
    onDelete: (String) -> Unit,
    onAvatarClick: (String) -> Unit,
    onRequestLogin: (String) -> Unit,
    onStoryClick: ((String) -> Unit)? = null,
    // 点赞数的本地偏移量，叠加在 likeCount 上显示
    likeOffset: Int = 0,
    referGroupId: String = "",
    // 点击埋点里的 req_id
    requestId: String? = null,
    // 曝光回调
    onStoryExposed: ((String) -> Unit)? = null,
) {
    // Both guards are early returns, so a comment with no copy-story info or no id composes
    // nothing at all, not even the exposure effect.
    val storyInfo = getCopyStoryInfo(comment) ?: return
    val commentId = comment.id() ?: return
    // 曝光回调随 commentId 变化重新触发
    LaunchedEffect(commentId) {
        // Exposure fires whenever a group id exists, even a blank one, while the click handler
        // below skips logging for blank ids.
        storyInfo.groupId()?.let { onStoryExposed?.invoke(it) }
    }

    // menuShown is set true by a long press and back to false on dismiss or delete; anchorOffset
    // stays null until the first layout pass.
    val menuShown = remember { mutableStateOf(false) }
    val anchorOffset = remember { mutableStateOf<Offset?>(null) }
    // When this is false, a logged-in long press does nothing and no menu is composed.
    val showActionMenu = comment.isOwner() || canShowMenu

    // Blank ids count as absent, so the avatar and nickname are not clickable for them.
    val userId = comment.author()?.userId()?.takeIf { it.isNotBlank() }

    // 点击打开子故事并上报埋点；长按未登录时先请求登录，否则在可操作时弹出菜单
    val cardModifier =
        Modifier
            .fillMaxWidth()
            .onGloballyPositioned { coords -> anchorOffset.value = coords.storeAnchorPosition() }
            .debounceCombinedClickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = null,
                onLongClick = {
                    if (!UserSession.isLoggedIn()) {
                        onRequestLogin("comment")
                    } else if (showActionMenu) {
                        menuShown.value = true
                    }
                },
                onClick = {
                    val groupId = storyInfo.groupId()
                    if (groupId != null) {
                        // A null group id makes the tap do nothing. A blank one skips the log
                        // event but still calls onStoryClick with the blank string.
                        if (groupId.isNotBlank()) {
                            val event = AppLogEventBuilder.create(
                                "page_click",
                                "current_page",
                                "comment_panel",
                            )
                            event.param("click_name", "child_story")
                            event.param("refer_group_id", referGroupId)
                            event.param("group_id", groupId)
                            // refer_group_id is always sent, even when it is the empty default,
                            // but req_id is added only when non-blank.
                            requestId?.takeIf { it.isNotBlank() }?.let { event.param("req_id", it) }
                            event.send()
                        }
                        onStoryClick?.invoke(groupId)
                    }
                },
            )

    // 头像和昵称各自独立点击，回传 userId
    val avatarClickModifier =
        if (userId != null) {
            Modifier.debounceClick { onAvatarClick(userId) }
        } else Modifier

    val nicknameClickModifier =
        if (userId != null) {
            Modifier.debounceClick { onAvatarClick(userId) }
        } else Modifier

    // The avatar is null when there is no author or no avatar URL, and CommentAvatarView receives
    // that null.
    val avatar = comment.author()?.avatarUrl()?.let { getAvatarRes(it) }

    // The box stacks the action menu over the card so the menu can use the window offset from the
    // card row.
    Box(modifier = Modifier.fillMaxWidth(), contentAlignment = Alignment.TopStart) {
        // Padding follows cardModifier, so the click area and the measured anchor bounds include
        // the padding around the content.
        Row(
            modifier = cardModifier.padding(start = 12.dp, top = 8.dp, end = 8.dp, bottom = 8.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top,
        ) {
            CommentAvatarView(
                avatar,
                Modifier.size(32.dp).then(avatarClickModifier),
            )

            // With weight(1f), the text column takes all width left after the 32dp avatar and its
            // 8dp gap.
            Column(
                modifier = Modifier
                    .padding(start = 8.dp)
                    .weight(1f),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                // A missing author gives an empty nickname, and long names are cut to one
                // ellipsized line.
                Text(
                    text = comment.author()?.nickname().orEmpty(),
                    color = app.theme.AppTheme.colors.textPrimary,
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Normal,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                    modifier = nicknameClickModifier,
                )
                Spacer(modifier = Modifier.height(2.dp))
                // The title has no maxLines, so long titles wrap and make the card taller.
                Text(
                    text = storyInfo.title().orEmpty(),
                    color = app.theme.AppTheme.colors.textSecondary,
                    fontSize = 15.sp,
                    fontWeight = FontWeight.Normal,
                    lineHeight = 20.sp,
                )
                Spacer(modifier = Modifier.height(8.dp))
                Box(
                    modifier =
                        Modifier
                            .width(90.dp)
                            .height(160.dp)
                            .clip(RoundedCornerShape(8.dp)),
                    contentAlignment = Alignment.TopStart,
                ) {
                    AsyncImage(
                        model = storyInfo.coverUrl()?.toDownloadUrl(),
                        contentDescription = null,
                        modifier = Modifier.fillMaxSize(),
                        contentScale = ContentScale.Crop,
                        filterQuality = FilterQuality.Medium,
                    )
                    // A 65dp gradient strip sits on the bottom of the cover, and the like count
                    // sits at its bottom-end corner.
                    Box(
                        modifier =
                            Modifier
                                .fillMaxWidth()
                                .height(65.dp)
                                .align(Alignment.BottomCenter)
                                .background(
                                    Brush.verticalGradient(
                                        colors =
                                            listOf(
                                                app.theme.AppTheme.colors.gradientStart,
                                                app.theme.AppTheme.colors.gradientEnd.copy(alpha = 0.3f),
                                            ),
                                    ),
                                ),
                        contentAlignment = Alignment.BottomEnd,
                    ) {
                        Row(
                            modifier =
                                Modifier
                                    .padding(end = 5.dp, bottom = 5.dp),
                            horizontalArrangement = Arrangement.Start,
                            verticalAlignment = Alignment.CenterVertically,
                        ) {
                            Icon(
                                painter = painterResource(HomeDrawableIds.home_icon_profile_like_hollow),
                                contentDescription = null,
                                modifier = Modifier.size(14.dp),
                                tint = app.theme.AppTheme.colors.iconTint,
                            )
                            Spacer(modifier = Modifier.width(2.dp))
                            // The offset is added before clamping. For example, likeCount 5 with
                            // offset 1 shows 6, and likeCount 1 with offset -3 gives -2, which is
                            // clamped to 0.
                            Text(
                                text = convertNumToText((storyInfo.likeCount() + likeOffset).coerceAtLeast(0)),
                                color = app.theme.AppTheme.colors.iconTint,
                                fontSize = 11.sp,
                                fontWeight = FontWeight.W500,
                            )
                        }
                    }
                }

                Spacer(modifier = Modifier.height(4.dp))
                // The card shows the comment's creation time, not the story's, formatted by
                // CommentAnalytics.
                Text(
                    text = CommentAnalytics.formatRelativeTime(comment.createTime()),
                    color = app.theme.AppTheme.colors.textPrimary,
                    fontSize = 13.sp,
                    fontWeight = FontWeight.W400,
                )
            }
        }

        if (showActionMenu) {
            // The menu gets anchorOffset even while it is still null before layout, and the three
            // positional nulls leave every action but dismiss and delete unset.
            CommentActionMenu(
                showMenu = menuShown.value,
                offset = anchorOffset.value,
                onDismiss = { menuShown.value = false },
                null,
                null,
                null,
                onDelete = {
                    menuShown.value = false
                    onDelete(commentId)
                },
            )
        }
    }
}

// 菜单锚点：卡片右上角在窗口中的位置
private fun LayoutCoordinates.storeAnchorPosition(): Offset {
    // positionInWindow is the top-left corner in pixels, so adding the width gives the top-right
    // corner. For example, a card at (0, 300) with width 1080 anchors at (1080, 300).
    val pos = positionInWindow()
    return Offset(pos.x + size.width, pos.y)
}
