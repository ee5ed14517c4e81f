/*
 * Renders one top-level comment and its replies in Compose, and holds plain functions for the
 * menu, tap and layout actions. CommentItemView keeps press, menu-visibility, menu-offset and
 * layout-coordinate state. It collects press interactions to highlight the row and place the menu,
 * and turns taps, long-presses and like taps into CommentAction callbacks. Read-only comments get
 * none of these handlers. Reply events from RepliesBlock are passed up with this comment's id as
 * parent. The functions after it close the shared menu state, log through the tracking closure,
 * and forward reply, report, copy and tap actions; two of them call CommentItemView again with a
 * given composer.
 */
@file:JvmName("CommentItemViewKt")

package comment.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.PressInteraction
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.layout.positionInWindow
import androidx.compose.ui.platform.LocalClipboardManager
import androidx.compose.ui.platform.LocalHapticFeedback
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import comment.model.renderPlainText
import app.comment.CommentAction
import app.comment.ui.CommentActionMenu
import app.comment.ui.CommentAvatarView
import app.comment.ui.Tag
import comment.analytics.CommentAnalytics as CommentHelper
import app.comment2.CommentItem
import role.crop.ComposeThunk
import app.comment2.CommentTrigger
import app.locale.LocaleStrings.getString
import report.ReportRequest
import app.ui.debounceClick
import app.ui.debugTestTag
import ltyb.UserSession
import theme.AppTheme
import ui.toast.shortToast
import com.callelor.moment.common.CommonStrings
import com.callelor.moment.common.upload.getAvatarRes
import com.callelor.moment.home.HomeDrawableIds
import com.callelor.moment.home.HomeStringIds

/**
 * コメントリスト内の第一階層コメント 1 件を描画する Compose コンポーネント。
 *
 * - アバター、ニックネーム、作者/自分ラベル、本文、時刻、返信ボタン、いいね（カウント付き）、返信ブロック。
 * - タップで返信、長押しでアクションメニュー（返信・コピー・通報・削除）を表示する。
 */
@Composable
fun CommentItemView(
    item: CommentItem,
    index: Int,
    onExpand: (String) -> Unit,
    onCollapse: (String) -> Unit,
    onReplyAction: (CommentAction.ReplayAction) -> Unit,
    onLikeAction: (CommentAction.LikeAction) -> Unit,
    onDelete: (commentId: String, parentId: String?) -> Unit,
    onReport: (ReportRequest) -> Unit,
    storyId: String,
    pageSource: String?,
    currentPage: String,
    sourceTag: String?,
    onRequestLogin: (String) -> Unit,
    onCommentView: (String, String?, String?) -> Unit,
    timestamp: Long,
    onAvatarClick: (userId: String) -> Unit,
    onLikeChanged: ((Int, String, Int) -> Unit)? = null,
    actionMenuVisible: Boolean = false
) {
    // A comment with neither a server id nor a localId renders nothing, because the function
    // returns before any layout is emitted.
    val commentId = item.comment.id ?: item.comment.localId ?: return
    val isReadOnly = item.comment.isReadOnly
    val interactionSource = remember { MutableInteractionSource() }
    // The current Press is kept only while a press is in progress; Release or Cancel clears it.
    var pressInteraction by remember { mutableStateOf<PressInteraction.Press?>(null) }
    // The menu flag stays a MutableState object, not just a delegate, so it can be handed to the
    // reply, copy and report helpers, which close the menu by writing state.value. menuVisible
    // below reads and writes that same state.
    val menuState = remember { mutableStateOf(false) }
    var menuVisible by menuState
    var menuOffset by remember { mutableStateOf<Offset?>(null) }
    var coordinates by remember { mutableStateOf<LayoutCoordinates?>(null) }
    var isPressed by remember { mutableStateOf(false) }
    // Keyed on the remembered interactionSource, so the collector starts once and survives
    // recompositions. It receives the presses from the combinedClickable that shares this source.
    LaunchedEffect(interactionSource) {
        interactionSource.interactions.collect { interaction ->
            when (interaction) {
                is PressInteraction.Press -> {
                    pressInteraction = interaction
                    isPressed = true
                    // The press point is relative to the item, so adding the item's window
                    // position gives a window offset. This is skipped until onGloballyPositioned
                    // has stored coordinates at least once.
                    coordinates?.let { layout ->
                        menuOffset = layout.positionInWindow() + interaction.pressPosition
                    }
                }
                is PressInteraction.Release, is PressInteraction.Cancel -> {
                    pressInteraction = null
                    isPressed = false
                }
                else -> {}
            }
        }
    }
    // The row is tinted with fillSecondary only while a press is active and returns to the normal
    // background on release or cancel.
    val backgroundColor = if (isPressed) {
        AppTheme.colors.fillSecondary
    } else {
        AppTheme.colors.background
    }
    // Reports the view once for each commentId that enters composition. It runs again only if the
    // key changes, not on every recomposition.
    LaunchedEffect(commentId) {
        onCommentView(commentId, null, null)
    }
    // Fixes the story, page and source context, the "first_level" level and this commentId.
    // Callers pass only the event name and an optional value, for example
    // ("comment_action_panel_click", "delete").
    val trackEvent = { event: String, value: String? ->
        CommentHelper.trackEvent(event, storyId, pageSource, currentPage, sourceTag, "first_level", commentId, null, value)
    }
    val haptic = LocalHapticFeedback.current
    Box(modifier = Modifier.fillMaxWidth()) {
        // Read-only comments get a plain Modifier, so they have no tap-to-reply, no long-press
        // menu and no press highlight.
        val clickModifier = if (!isReadOnly) {
            Modifier.combinedClickable(
                interactionSource = interactionSource,
                indication = null,
                onLongClick = {
                    if (!UserSession.isLoggedIn()) {
                        // A long press without a session asks for login with the "comment" source
                        // and never opens the menu.
                        onRequestLogin("comment")
                    } else {
                        trackEvent("comment_action_panel_show", null)
                        // Replaces the offset taken from the press point with the item's top-right
                        // corner. For an item at window (0, 300) that is 1080 px wide, the offset
                        // becomes Offset(1080, 300).
                        coordinates?.let { layout ->
                            val position = layout.positionInWindow()
                            // メニューはコメント右上に合わせて表示する
                            menuOffset = Offset(position.x + layout.size.width, position.y)
                        }
                        menuVisible = true
                    }
                },
                onClick = album.TaskDispatch(onReplyAction, commentId, item, 2) as () -> Unit
            )
        } else {
            Modifier
        }
        // The outer Column wraps both the comment row and RepliesBlock. The coordinates it stores
        // are the ones the press and long-press handlers read, and the click modifier covers this
        // whole Column.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .onGloballyPositioned { coordinates = it }
                .then(clickModifier)
        ) {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(backgroundColor)
                    .padding(start = 12.dp, top = 8.dp, end = 8.dp, bottom = 8.dp)
            ) {
                val author = item.comment.author
                // A blank userId is treated like a missing one, so neither the avatar nor the name
                // becomes clickable.
                val userId = author?.userId?.takeIf { it.isNotBlank() }
                val onAvatarTap: (() -> Unit)? = if (userId == null) null else { { onAvatarClick(userId) } }
                val avatar = author?.avatar?.let { getAvatarRes(it) }
                // When there is no user id the extra modifier is null and falls back to a bare
                // Modifier, so the avatar keeps its 32 dp size without a click.
                val avatarModifier = if (onAvatarTap == null) null else Modifier.debounceClick(onClick = { onAvatarTap() })
                CommentAvatarView(avatar, Modifier.size(32.dp).then(avatarModifier ?: Modifier))
                Column(modifier = Modifier.padding(start = 8.dp).weight(1f)) {
                    Row(
                        modifier = Modifier.heightIn(min = 20.dp),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        val nameModifier = if (onAvatarTap == null) null else Modifier.debounceClick(onClick = { onAvatarTap() })
                        Text(
                            text = author?.name ?: "",
                            modifier = nameModifier ?: Modifier,
                            color = AppTheme.colors.textSecondary,
                            fontSize = 14.sp,
                            fontWeight = FontWeight.Normal,
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 1
                        )
                        // The author tag wins: a comment that is both the author's and the
                        // viewer's shows only the author tag, because the "me" check below
                        // excludes authors.
                        if (item.comment.isAuthor) {
                            Tag(
                                Modifier.padding(start = 4.dp),
                                AppTheme.colors.fillSecondary,
                                AppTheme.colors.textSecondary,
                                stringResource(HomeStringIds.home_comment_author)
                            )
                        }
                        if (item.comment.isMine && !item.comment.isAuthor) {
                            Tag(
                                Modifier.padding(start = 4.dp),
                                AppTheme.colors.fillSecondary,
                                AppTheme.colors.textSecondary,
                                stringResource(HomeStringIds.home_comment_me)
                            )
                        }
                    }
                    Spacer(modifier = Modifier.height(2.dp))
                    // renderPlainText gives the same text that the copy action puts on the
                    // clipboard.
                    Text(
                        text = renderPlainText(item.comment),
                        color = AppTheme.colors.textPrimary,
                        fontSize = 15.sp,
                        fontWeight = FontWeight.Normal
                    )
                    Spacer(modifier = Modifier.height(4.dp))
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        // The time label comes from the comment's createdAt and the timestamp
                        // passed in by the caller.
                        Text(
                            text = CommentHelper.formatTime(item.comment.createdAt, timestamp),
                            color = AppTheme.colors.textSecondary,
                            fontSize = 13.sp,
                            fontWeight = FontWeight.W400
                        )
                        // This label has no click handler of its own. Tapping it reaches the
                        // surrounding Column's click, which starts the reply.
                        Text(
                            text = stringResource(HomeStringIds.home_comment_reply_action),
                            modifier = Modifier
                                .debugTestTag("comment_reply_button")
                                .padding(start = 12.dp),
                            color = AppTheme.colors.textSecondary,
                            fontSize = 13.sp
                        )
                    }
                }
                // Read-only comments show the like button at 0.4 alpha with the click disabled.
                // Otherwise a tap sends the opposite of the current isLiked, and haptic feedback
                // plays only when liking, not when unliking.
                Column(
                    modifier = Modifier
                        .debugTestTag("comment_like_button")
                        .padding(start = 16.dp, top = 2.dp)
                        .widthIn(min = 44.dp)
                        .alpha(if (!isReadOnly) 1.0f else 0.4f)
                        .debounceClick(enabled = !isReadOnly, onClick = {
                            val liked = item.comment.isLiked
                            if (!liked) {
                                haptic.performHapticFeedback(HapticFeedbackType.VirtualKey)
                            }
                            onLikeAction(CommentAction.LikeAction(commentId, null, !liked))
                        }),
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    Icon(
                        painter = painterResource(
                            id = if (item.comment.isLiked) HomeDrawableIds.home_icon_profile_liked_filled
                            else HomeDrawableIds.home_icon_profile_like_hollow
                        ),
                        contentDescription = null,
                        modifier = Modifier.size(20.dp),
                        tint = if (item.comment.isLiked) Color.Unspecified else AppTheme.colors.textSecondary
                    )
                    Text(
                        text = if (item.comment.likeCount > 0) item.comment.likeCount.toString() else "",
                        color = AppTheme.colors.textSecondary,
                        fontSize = 13.sp,
                        fontWeight = FontWeight.W400
                    )
                }
            }
            // Passes this item's replies and expansion flags to RepliesBlock, with positional
            // callbacks. The like-change callback adds this comment's list index in front of the
            // reply id and reply index.
            RepliesBlock(
                item.comment,
                item.replies,
                item.replyCount,
                item.replyExpanded,
                item.showLoadMore,
                { replyId, replyIndex -> onLikeChanged?.invoke(index, replyId, replyIndex) },
                { onExpand(commentId) },
                { onCollapse(commentId) },
                { reply, entrance ->
                    val replyId = reply.id ?: reply.localId
                    // A reply with neither id nor localId is ignored for reply, like and delete
                    // alike.
                    if (replyId != null) {
                        // The parent comment id comes first and the reply id second, with the
                        // entrance that RepliesBlock supplies.
                        onReplyAction(CommentAction.ReplayAction(commentId, replyId, reply.author, entrance))
                    }
                },
                { reply, liked ->
                    val replyId = reply.id ?: reply.localId
                    if (replyId != null) {
                        // The reply id is the target and commentId the parent, which mirrors the
                        // first-level form (commentId, null).
                        onLikeAction(CommentAction.LikeAction(replyId, commentId, liked))
                    }
                },
                { reply ->
                    val replyId = reply.id ?: reply.localId
                    if (replyId != null) {
                        // Deleting a reply passes the parent id, whereas deleting this comment
                        // passes null.
                        onDelete(replyId, commentId)
                    }
                },
                onReport,
                storyId,
                pageSource,
                currentPage,
                sourceTag,
                onRequestLogin,
                onCommentView,
                timestamp,
                onAvatarClick,
                actionMenuVisible
            )
        }
        // The long-press menu and its handlers exist only for comments that are not read-only.
        if (!isReadOnly) {
            val clipboardManager = LocalClipboardManager.current
            // The report handler is built only for other users' comments; the viewer's own
            // comments pass null.
            val onReportClick: (() -> Unit)? = if (!item.comment.isMine) {
                DispatchThunk2(trackEvent, onReport, item, commentId, onRequestLogin, menuState, 0) as () -> Unit
            } else {
                null
            }
            // 自分のコメント、または削除権限がある場合のみ削除を出す
            val onDeleteClick: (() -> Unit)? = if (!item.comment.isMine && !actionMenuVisible) {
                null
            } else {
                {
                    // The menu is closed before the event is logged and the deletion is forwarded.
                    menuVisible = false
                    trackEvent("comment_action_panel_click", "delete")
                    onDelete(commentId, null)
                }
            }
            // The arguments, in order, are visibility, the offset from the press or long press,
            // dismiss, reply, copy, report and delete. The last two may be null.
            CommentActionMenu(
                menuVisible,
                menuOffset,
                { menuVisible = false },
                ComposeThunk(trackEvent, onReplyAction, commentId, item, menuState) as () -> Unit,
                album.TaskDispatch(item, clipboardManager, menuState, 1) as () -> Unit,
                onReportClick,
                onDeleteClick
            )
        }
    }
}

/** The comment menu's reply entry (ComposeThunk case 8): the menu closes and a reply to the comment starts. */
fun onReplyPress(
    trackEvent: (String, String?) -> Unit,
    onReplyAction: (CommentAction.ReplayAction) -> Unit,
    commentId: String,
    item: CommentItem,
    menuVisible: androidx.compose.runtime.MutableState<Boolean>
): Any {
    // Closes the menu through the shared state before logging "reply" and starting the reply.
    menuVisible.value = false
    trackEvent("comment_action_panel_click", "reply")
    // commentId is passed as both parent and target. PRESS_COMMENT distinguishes this entry from
    // the plain tap, which uses CLICK_COMMENT.
    onReplyAction(
        CommentAction.ReplayAction(commentId, commentId, item.comment.author, CommentTrigger.PRESS_COMMENT)
    )
    return Unit
}

/** The comment menu's report entry (DispatchThunk2 mode 0). */
fun onReportClick(
    trackEvent: (String, String?) -> Unit,
    onReport: (ReportRequest) -> Unit,
    item: CommentItem,
    commentId: String,
    onRequestLogin: (String) -> Unit,
    menuVisible: androidx.compose.runtime.MutableState<Boolean>
): Any {
    // The click is logged before the login check, so it is counted even when the user must log in
    // first.
    trackEvent("comment_action_panel_click", "report")
    // With a session the menu closes and a ReportRequest is sent for the comment. Without one,
    // login is requested and the menu is left open.
    if (UserSession.isLoggedIn()) {
        menuVisible.value = false
        onReport(ReportRequest(item.comment, commentId, true))
    } else {
        onRequestLogin("comment")
    }
    return Unit
}

/** CommentItemView composed again with the arguments of its first call. */
@Suppress("UNCHECKED_CAST", "LongParameterList")
fun updateReplyItemView(
    item: CommentItem, index: Int, onExpand: (String) -> Unit, onCollapse: (String) -> Unit,
    onReplyAction: (CommentAction.ReplayAction) -> Unit, onLikeAction: (CommentAction.LikeAction) -> Unit,
    onDelete: (String, String?) -> Unit, onReport: (ReportRequest) -> Unit, storyId: String, pageSource: String?,
    currentPage: String, sourceTag: String?, onRequestLogin: (String) -> Unit,
    onCommentView: (String, String?, String?) -> Unit, timestamp: Long, onAvatarClick: (String) -> Unit,
    onLikeChanged: ((Int, String, Int) -> Unit)?, actionMenuVisible: Boolean, changed: Int, changed1: Int,
    defaults: Int, composer: androidx.compose.runtime.Composer, force: Int
): Any {
    // Wraps a CommentItemView call in a composable lambda with the same arguments. It then invokes
    // the lambda as a (Composer, Int) function with the given composer and changed with bit 0 set.
    val content: @Composable () -> Unit = {
        CommentItemView(
            item, index, onExpand, onCollapse, onReplyAction, onLikeAction, onDelete, onReport, storyId, pageSource,
            currentPage, sourceTag, onRequestLogin, onCommentView, timestamp, onAvatarClick, onLikeChanged,
            actionMenuVisible
        )
    }
    (content as (androidx.compose.runtime.Composer, Int) -> Unit)(composer, changed or 1)
    return Unit
}

/** The same restart as [updateReplyItemView]. */
@Suppress("LongParameterList")
fun forwardReplyItemView(
    item: CommentItem, index: Int, onExpand: (String) -> Unit, onCollapse: (String) -> Unit,
    onReplyAction: (CommentAction.ReplayAction) -> Unit, onLikeAction: (CommentAction.LikeAction) -> Unit,
    onDelete: (String, String?) -> Unit, onReport: (ReportRequest) -> Unit, storyId: String, pageSource: String?,
    currentPage: String, sourceTag: String?, onRequestLogin: (String) -> Unit,
    onCommentView: (String, String?, String?) -> Unit, timestamp: Long, onAvatarClick: (String) -> Unit,
    onLikeChanged: ((Int, String, Int) -> Unit)?, actionMenuVisible: Boolean, changed: Int, changed1: Int,
    defaults: Int, composer: androidx.compose.runtime.Composer, force: Int
): Any = updateReplyItemView(
    item, index, onExpand, onCollapse, onReplyAction, onLikeAction, onDelete, onReport, storyId, pageSource,
    currentPage, sourceTag, onRequestLogin, onCommentView, timestamp, onAvatarClick, onLikeChanged,
    actionMenuVisible, changed, changed1, defaults, composer, force
)

/** Closes the comment's long-press menu (ForwardingFunction0 selector 12). */
fun dismissMenu(state: androidx.compose.runtime.MutableState<Boolean>): Any {
    // Setting the shared flag to false closes the menu that CommentItemView draws from this state.
    state.value = false
    return Unit
}

/** The comment item was laid out: [state] keeps its coordinates. */
fun onPositioned(state: androidx.compose.runtime.MutableState<androidx.compose.ui.layout.LayoutCoordinates?>, value: androidx.compose.ui.layout.LayoutCoordinates?): Any {
    // Stores the latest layout coordinates, which the press and long-press handlers use to place
    // the menu.
    state.value = value
    return Unit
}

/** The comment menu's copy entry (TaskDispatch case 1): the menu closes and the comment's plain text is copied. */
fun onCopyClick(
    item: CommentItem,
    clipboardManager: androidx.compose.ui.platform.ClipboardManager,
    menuState: androidx.compose.runtime.MutableState<Boolean>
): Any {
    // Closes the menu first, then copies the same plain text that the item displays and shows a
    // short "copied" toast.
    var menuVisible by menuState
    menuVisible = false
    val text = renderPlainText(item.comment)
    clipboardManager.setText(AnnotatedString(text))
    shortToast(getString(CommonStrings.common_copied))
    return Unit
}

/** A tap on the comment (TaskDispatch case 2): a reply to it starts. */
fun onCommentClick(onReplyAction: (CommentAction.ReplayAction) -> Unit, commentId: String, item: CommentItem): Any {
    // A plain tap starts a reply to the comment itself, passing commentId as both parent and
    // target with the CLICK_COMMENT trigger.
    onReplyAction(
        CommentAction.ReplayAction(commentId, commentId, item.comment.author, CommentTrigger.CLICK_COMMENT)
    )
    return Unit
}
