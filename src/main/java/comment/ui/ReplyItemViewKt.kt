/*
 * Renders one second-level reply row in a comment thread: avatar, name with an author or self tag,
 * text optionally prefixed by the reply target, relative time, a reply label and a like button,
 * plus a long-press action menu. Row presses flow from a shared MutableInteractionSource through a
 * collector into the background colour, while onGloballyPositioned records the row's coordinates
 * so a long press can anchor CommentActionMenu at the row's top-right corner. The menu's open flag
 * and anchor are remembered MutableState values that each menu handler receives and resets to
 * closed before acting. Pending replies get no row clicks, no menu and a dimmed, disabled like
 * button. The public functions returning Any wrap the private handlers with the same behaviour and
 * return Unit.
 */
@file:JvmName("ReplyItemViewKt")

package comment.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.PressInteraction
import androidx.compose.foundation.layout.Arrangement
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
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.hapticfeedback.HapticFeedback
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.layout.positionInWindow
import androidx.compose.ui.platform.ClipboardManager
import androidx.compose.ui.platform.LocalClipboardManager
import androidx.compose.ui.platform.LocalHapticFeedback
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import comment.analytics.CommentAnalytics
import comment.model.Comment
import comment.model.CommentAuthor
import comment.model.renderPlainText
import report.ReportRequest
import app.comment.ui.CommentActionMenu
import app.comment.ui.CommentAvatarView
import app.comment.ui.Tag
import app.comment2.CommentTrigger
import app.locale.LocaleStrings.getString
import app.ui.debounceClick
import app.ui.debugTestTag
import ltyb.UserSession
import ui.toast.shortToast
import theme.AppTheme
import com.callelor.moment.common.CommonStrings
import com.callelor.moment.common.upload.getAvatarRes
import com.callelor.moment.home.HomeDrawableIds
import com.callelor.moment.home.HomeStringIds

/**
 * Opacity of the like control while the reply is pending, applied together with disabling its
 * click so it reads as inactive.
 */
const val PENDING_ACTION_ALPHA: Float = 0.4f

@Composable
fun ReplyItemView(
    reply: Comment,
    rootId: String,
    onReplyAction: (CommentTrigger) -> Unit,
    onLikeAction: (Boolean) -> Unit,
    onDelete: () -> Unit,
    onReport: (ReportRequest) -> Unit,
    storyId: String,
    channel: String?,
    currentPage: String,
    extra: String?,
    onRequestLogin: (String) -> Unit,
    onCommentView: (String, String, String) -> Unit,
    now: Long,
    onAvatarClick: (String) -> Unit,
    canDelete: Boolean = false
) {
    // A reply needs some id to be shown and tracked; commentId is preferred and localId is the
    // fallback, so a reply with neither composes nothing.
    if (reply.commentId == null && reply.localId == null) return
    // Shared with the row's combinedClickable below, so the collector in the LaunchedEffect sees
    // the same press, release and cancel events that the click handling produces.
    val interactionId = remember { MutableInteractionSource() }
    // Keeps the current Press so that a Release or Cancel clears it only when it belongs to that
    // same press; isPress, by contrast, drops to false on any release or cancel.
    val press = remember { mutableStateOf<PressInteraction.Press?>(null) }
    val isPress = remember { mutableStateOf(false) }
    // Holds the window position where the action menu opens; onReplyActionOrLogin sets it to the
    // row's top-right corner, not to the touch point.
    val pressOffset = remember { mutableStateOf<Offset?>(null) }
    // Latest row coordinates from onGloballyPositioned; stays null until the row has been laid
    // out, and a long press before then opens no menu.
    val layout = remember { mutableStateOf<LayoutCoordinates?>(null) }
    // tracks the press state of the reply row to highlight its background
    LaunchedEffect(interactionId) {
        interactionId.interactions.collect { interaction ->
            when (interaction) {
                is PressInteraction.Press -> {
                    press.value = interaction
                    isPress.value = true
                }
                is PressInteraction.Release -> {
                    if (press.value === interaction.press) {
                        press.value = null
                    }
                    isPress.value = false
                }
                is PressInteraction.Cancel -> {
                    if (press.value === interaction.press) {
                        press.value = null
                    }
                    isPress.value = false
                }
            }
        }
    }
    // Pressed rows use commentBg and idle rows use pendingBg; ripple indication is off, so this
    // colour swap is the only press feedback.
    val backgroundColor = if (isPress.value) {
        AppTheme.colors.commentBg
    } else {
        AppTheme.colors.pendingBg
    }
    // Same id choice as the guard above; if localId is later replaced by a real commentId, the key
    // changes and the view effect below fires again.
    val commentId = reply.commentId ?: reply.localId ?: return
    // Whether the action menu is open; each menu action sets it to false before doing its work.
    val currentlyOpenDetail = remember { mutableStateOf(false) }
    val isPending = reply.isPending

    // Keyed on the id, so the view is reported once per reply id entering composition, not on
    // every recomposition.
    LaunchedEffect(commentId) {
        onCommentView(commentId, rootId, "second_level")
    }

    // Rebuilt only when one of these keys changes, so the handlers below always log with the
    // current story, page and reply ids.
    val trackEvent: (String, String?) -> Unit = remember(storyId, channel, currentPage, extra, commentId, rootId) {
        { event, value -> logReplyEvent(storyId, channel, currentPage, extra, commentId, rootId, event, value) }
    }
    // Captured during composition because the like handler is a plain function and cannot read
    // composition locals itself.
    val hapticFeedback = LocalHapticFeedback.current

    Box(
        modifier = Modifier.fillMaxWidth(),
        contentAlignment = Alignment.TopStart
    ) {
        // Pending replies get a bare Modifier: no tap, no long press and no press highlight.
        val clickModifier = if (!isPending) {
            Modifier.combinedClickable(
                interactionSource = interactionId,
                indication = null,
                onLongClick = {
                    onReplyActionOrLogin(onRequestLogin, trackEvent, pressOffset, layout, currentlyOpenDetail)
                },
                onClick = { onReplyDefaultTap(onReplyAction) }
            )
        } else {
            Modifier
        }
        // Background comes before padding so the highlight covers the padded area, and the
        // coordinates are taken at the same point, so they span the full padded row width used for
        // the menu anchor.
        Column(
            modifier = Modifier.fillMaxWidth()
                .background(backgroundColor)
                .onGloballyPositioned { updateCoordinates(layout, it) }
                .then(clickModifier)
                .padding(start = 52.dp, top = 8.dp, end = 8.dp, bottom = 8.dp),
            verticalArrangement = Arrangement.Top
        ) {
            Row(
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                val author = reply.author
                val avatar = author?.avatar

                // With no author avatar, null is passed in place of a resource.
                CommentAvatarView(
                    if (avatar != null) getAvatarRes(avatar) else null,
                    Modifier.size(20.dp)
                        .debugTestTag("comment_reply_avatar")
                        .debounceClick { onAuthorClick(author, onAvatarClick) }
                )
                Column(
                    modifier = Modifier.padding(start = 8.dp).weight(1f)
                ) {
                    Row(
                        modifier = Modifier.heightIn(min = 20.dp),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // An absent author renders as an empty name.
                        Text(
                            text = author?.name ?: "",
                            color = AppTheme.colors.textPrimary,
                            fontSize = 14.sp,
                            fontWeight = FontWeight.Normal,
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 1,
                            modifier = Modifier.debounceClick { onAuthorClick(author, onAvatarClick) }
                        )
                        if (reply.isAuthor) {
                            Tag(
                                Modifier.padding(start = 4.dp),
                                AppTheme.colors.commentBg,
                                AppTheme.colors.textPrimary,
                                stringResource(HomeStringIds.home_comment_author)
                            )
                        }
                        // The "me" tag appears only when the author tag doesn't, so at most one
                        // tag shows; a reply that is both the author's and the viewer's gets only
                        // the author tag.
                        if (reply.isSelf) {
                            if (!reply.isAuthor) {
                                Tag(
                                    Modifier.padding(start = 4.dp),
                                    AppTheme.colors.commentBg,
                                    AppTheme.colors.textPrimary,
                                    stringResource(HomeStringIds.home_comment_me)
                                )
                            }
                        }
                    }
                    Spacer(Modifier.height(2.dp))
                    val renderPlainText = renderPlainText(reply)
                    val parentId = reply.parentId
                    // Stays null unless the condition below picks replyTarget; for example, when
                    // parentId equals rootId the reply renders as plain text with no target
                    // prefix.
                    var replyName: CommentAuthor? = null
                    // the reply target is shown only when replying to someone other than the root comment
                    if (parentId == null || parentId.isBlank() || parentId != rootId) {
                        replyName = reply.replyTarget
                    }
                    if (replyName == null) {
                        Text(
                            text = renderPlainText,
                            color = AppTheme.colors.textSecondary,
                            fontSize = 15.sp,
                            fontWeight = FontWeight.Normal
                        )
                    } else {
                        // Builds "<reply label> <name>: <text>", where only the name and colon
                        // take textPrimary and the rest inherits textSecondary from the Text; a
                        // null target name still leaves ": " in place.
                        val plus: AnnotatedString = buildAnnotatedString {
                            append("${stringResource(HomeStringIds.home_comment_reply_action)} ")
                            val targetName = replyName.name ?: ""
                            withStyle(
                                style = SpanStyle(
                                    color = AppTheme.colors.textPrimary
                                )
                            ) {
                                append(targetName)
                                append(": ")
                            }
                            append(renderPlainText)
                        }
                        Text(
                            text = plus,
                            color = AppTheme.colors.textSecondary,
                            fontSize = 15.sp,
                            fontWeight = FontWeight.Normal
                        )
                    }
                    Row(
                        modifier = Modifier.padding(top = 4.dp),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // Time is formatted relative to the caller-supplied now, so every row in
                        // one list shares the same reference time.
                        Text(
                            text = CommentAnalytics.formatTime(reply.createdAt, now),
                            color = AppTheme.colors.textPrimary,
                            fontSize = 13.sp,
                            fontWeight = FontWeight.W400
                        )
                        // This label carries no click modifier of its own, so taps on it go to the
                        // enclosing row's handlers when the reply isn't pending.
                        Text(
                            text = stringResource(HomeStringIds.home_comment_reply_action),
                            color = AppTheme.colors.textPrimary,
                            fontSize = 13.sp,
                            fontWeight = FontWeight.W400,
                            modifier = Modifier.padding(start = 12.dp)
                        )
                    }
                }
                // A separate interaction source keeps like-button presses out of the row's
                // highlight collector.
                val likeInteractionSource = remember { MutableInteractionSource() }
                Column(
                    modifier = Modifier.padding(start = 16.dp, top = 2.dp)
                        .widthIn(min = 44.dp)
                        .alpha(if (!isPending) 1.0f else PENDING_ACTION_ALPHA)
                        .clickable(
                            interactionSource = likeInteractionSource,
                            indication = null,
                            enabled = !isPending,
                            onClick = { toggleLikeWithHaptic(hapticFeedback, reply, onLikeAction) }
                        ),
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    Icon(
                        painter = painterResource(if (reply.isLiked) HomeDrawableIds.home_icon_profile_liked_filled else HomeDrawableIds.home_icon_profile_like_hollow),
                        contentDescription = null,
                        modifier = Modifier.size(20.dp),
                        tint = if (reply.isLiked) AppTheme.colors.likeTint else AppTheme.colors.textPrimary
                    )
                    // The count shows only when positive; zero leaves the text empty while the
                    // icon still takes its space.
                    Text(
                        text = if (reply.likeCount > 0) reply.likeCount.toString() else "",
                        color = AppTheme.colors.textPrimary,
                        fontSize = 13.sp,
                        fontWeight = FontWeight.W400
                    )
                }
            }
        }
        // The menu is composed only for non-pending replies, matching the missing long-press
        // handler on them.
        if (!isPending) {
            // Read during composition because copyReplyText runs outside it.
            val clipboardManager = LocalClipboardManager.current
            val expanded = currentlyOpenDetail.value
            val menuOffset = pressOffset.value
            // Report is offered only for other users' replies; own replies get null here.
            val onReportAction: (() -> Unit)? = if (!reply.isSelf) {
                { onReportClick(trackEvent, onReport, reply, rootId, onRequestLogin, currentlyOpenDetail) }
            } else {
                null
            }
            // Delete is offered for one's own reply, or for any reply when canDelete is true;
            // another user's reply without canDelete gets null.
            val onDeleteAction: (() -> Unit)? = if (!reply.isSelf && !canDelete) {
                null
            } else {
                { onDeleteClick(trackEvent, onDelete, currentlyOpenDetail) }
            }
            // Arguments are positional: open flag, anchor, dismiss, reply, copy, report and delete
            // handlers, in that order.
            CommentActionMenu(
                expanded,
                menuOffset,
                { onReportDismiss(currentlyOpenDetail) },
                { onReplyClick(trackEvent, onReplyAction, currentlyOpenDetail) },
                { copyReplyText(clipboardManager, currentlyOpenDetail, reply) },
                onReportAction,
                onDeleteAction
            )
        }
    }
}

/**
 * Called on every global layout pass, so the stored coordinates always reflect the row's latest
 * position and size.
 */
fun updateCoordinates(
    coordinatesState: MutableState<LayoutCoordinates?>,
    coords: LayoutCoordinates
): Any {
    coordinatesState.value = coords
    return Unit
}

/**
 * Closes the menu and logs the click before checking the session, so the event is logged even when
 * the user must log in first.
 */
fun onReportClick(
    trackEvent: (String, String?) -> Unit,
    onReport: (ReportRequest) -> Unit,
    reply: Comment,
    rootId: String,
    onRequestLogin: (String) -> Unit,
    expanded: MutableState<Boolean>
): Any {
    expanded.value = false
    trackEvent("comment_action_panel_click", "report")
    if (UserSession.isLoggedIn()) {
        // The report request carries the reply, its root thread id and false as its third
        // argument.
        onReport(ReportRequest(reply, rootId, false))
    } else {
        onRequestLogin("report")
    }
    return Unit
}

/**
 * Closes the menu, logs the choice and calls onDelete straight away; no confirmation step happens
 * in this handler.
 */
fun onDeleteClick(
    trackEvent: (String, String?) -> Unit,
    onDelete: () -> Unit,
    expanded: MutableState<Boolean>
): Any {
    expanded.value = false
    trackEvent("comment_action_panel_click", "delete")
    onDelete()
    return Unit
}

/**
 * A plain tap reports CLICK_COMMENT, while the menu's reply entry reports PRESS_COMMENT, so
 * callers can tell the two paths apart.
 */
private fun onReplyDefaultTap(onReplyTap: (CommentTrigger) -> Unit): Unit {
    onReplyTap(CommentTrigger.CLICK_COMMENT)
}

/**
 * Long-press handler for the row; logged-out users are sent to login with "comment" and get no
 * menu and no show event.
 */
private fun onReplyActionOrLogin(
    onRequestLogin: (String) -> Unit,
    trackEvent: (String, String?) -> Unit,
    pressOffset: MutableState<Offset?>,
    layout: MutableState<LayoutCoordinates?>,
    currentlyOpenDetail: MutableState<Boolean>
) {
    if (!UserSession.isLoggedIn()) {
        onRequestLogin("comment")
    } else {
        trackEvent("comment_action_panel_show", null)
        // If the row hasn't been positioned yet, the show event is still logged but the menu stays
        // closed.
        val coordinates = layout.value
        if (coordinates != null) {
            val windowOffset = coordinates.positionInWindow()
            val width: Int = coordinates.size.width
            // anchor the action menu at the top-right corner of the reply
            pressOffset.value = Offset(windowOffset.x + width.toFloat(), windowOffset.y)
            currentlyOpenDetail.value = true
        }
    }
}

/**
 * Used as the menu's general dismiss callback, so it closes the menu for any dismissal, not only
 * after a report.
 */
private fun onReportDismiss(dismiss: MutableState<Boolean>): Unit {
    dismiss.value = false
}

private fun logReplyEvent(
    storyId: String,
    channel: String?,
    currentPage: String,
    extra: String?,
    commentId: String,
    rootId: String,
    event: String,
    value: String?
) {
    // Every event from this row is tagged with the fixed level "second_level", the reply id and
    // its root id.
    CommentAnalytics.logEvent(event, storyId, channel, currentPage, extra, "second_level", commentId, rootId, value)
}

/** The reply's event logger (the logging lambda's body): logs [event] with [value] for this reply. */
fun logCommentEvent(
    storyId: String,
    channel: String?,
    currentPage: String,
    extra: String?,
    commentId: String,
    rootId: String,
    event: String,
    value: String?
): Any {
    // Same logging as logReplyEvent, with Unit returned as Any.
    logReplyEvent(storyId, channel, currentPage, extra, commentId, rootId, event, value)
    return Unit
}

private fun onAuthorClick(
    author: CommentAuthor?,
    onAvatarClick: (String) -> Unit
) {
    // A null author, null id or blank id makes the avatar and name taps do nothing.
    val userId = author?.userId
    if (userId != null) {
        if (!userId.isBlank()) {
            onAvatarClick(userId)
        }
    }
}

private fun copyReplyText(
    clipboardManager: ClipboardManager,
    expanded: MutableState<Boolean>,
    reply: Comment
): Unit {
    expanded.value = false
    // Copies only the rendered reply text, without the reply-target prefix shown on screen.
    val plainText = renderPlainText(reply)
    clipboardManager.setText(AnnotatedString(plainText))
    shortToast(getString(CommonStrings.common_copied))
}

private fun toggleLikeWithHaptic(
    hapticFeedback: HapticFeedback,
    reply: Comment,
    onLikeAction: (Boolean) -> Unit
) {
    // Reads the liked flag from the reply captured at composition; the new state passed on is its
    // inverse.
    val liked = reply.isLiked
    val isLiked = !liked
    // Haptic feedback fires only when liking, not when unliking: isLiked false plays VirtualKey
    // and sends true, isLiked true sends false silently.
    if (!liked) {
        hapticFeedback.performHapticFeedback(HapticFeedbackType.VirtualKey)
    }
    onLikeAction(isLiked)
}

private fun onReplyClick(
    trackEvent: (String, String?) -> Unit,
    onReplyAction: (CommentTrigger) -> Unit,
    expanded: MutableState<Boolean>
): Unit {
    // Closes the menu and logs "reply" before handing the PRESS_COMMENT trigger to the caller.
    expanded.value = false
    trackEvent("comment_action_panel_click", "reply")
    onReplyAction(CommentTrigger.PRESS_COMMENT)
}

/** The reply menu's reply entry (zendario.dialog.ActionThunk's reply kind). */
fun onReplyAction(
    onReplyAction: (CommentTrigger) -> Unit,
    trackEvent: (String, String?) -> Unit,
    expanded: MutableState<Boolean>
): Any = onReplyClick(trackEvent, onReplyAction, expanded)

/** Closes the reply's open panel (ForwardingFunction0 selector 17). */
fun dismissPanel(state: MutableState<Boolean>): Any {
    // Same effect as onReportDismiss, with Unit returned as Any.
    state.value = false
    return Unit
}

/** A plain tap on a reply row (ArgumentDispatchAction case 8). */
fun handleReplyTap(onReplyAction: (CommentTrigger) -> Unit): Any = onReplyDefaultTap(onReplyAction)

/** The reply's like button (TaskDispatch case 4). */
fun toggleLikeWithHaptic(reply: Comment, hapticFeedback: HapticFeedback, onLikeAction: (Boolean) -> Unit): Any {
    // Delegates to the private overload with the arguments reordered; behaviour is identical.
    toggleLikeWithHaptic(hapticFeedback, reply, onLikeAction)
    return Unit
}

/** The reply menu's copy entry (TaskDispatch case 6). */
fun copyReplyText(reply: Comment, clipboardManager: ClipboardManager, expanded: MutableState<Boolean>): Any {
    // Delegates to the private copy handler, which closes the menu, copies the text and shows a
    // toast.
    copyReplyText(clipboardManager, expanded, reply)
    return Unit
}
