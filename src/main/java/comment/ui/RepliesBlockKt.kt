/*
 * Renders the replies under one root comment, followed by a footer that shows either a loading
 * label or expand and collapse controls. Each reply sits in a Box that reports its bottom offset
 * through onPositioned, keyed by the reply's id. ReplyItemView draws the reply, with the block's
 * callbacks bound to that reply. Whether the footer shows is worked out from the root's
 * replyCount, visibleCount, hasMore and a collapsed limit that is fetched once from
 * CommentViewModel and remembered. Expanding, collapsing and loading are driven by the caller
 * through onExpand, onCollapse and isLoading; the block keeps no state besides that limit.
 */
@file:JvmName("RepliesBlockKt")

package comment.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.layout.positionInParent
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.comment2.CommentTrigger
import app.comment2.CommentViewModel
import app.ui.debounceClick
import com.callelor.moment.home.HomeDrawableIds
import com.callelor.moment.home.HomeStringIds
import comment.model.Comment
import report.ReportRequest
import theme.AppTheme

@Composable
fun RepliesBlock(
    rootComment: Comment,
    replies: List<Comment>,
    visibleCount: Int,
    hasMore: Boolean,
    isLoading: Boolean,
    onPositioned: ((String, Int) -> Unit)? = null,
    onExpand: () -> Unit,
    onCollapse: () -> Unit,
    onReplyAction: (Comment, CommentTrigger) -> Unit,
    onLikeAction: (Comment, Boolean) -> Unit,
    onDelete: (Comment) -> Unit,
    onReport: (ReportRequest) -> Unit,
    storyId: String,
    sourceTitle: String?,
    currentPage: String,
    sourceId: String?,
    onRequestLogin: (String) -> Unit,
    onCommentView: (String, String, String) -> Unit,
    anchorId: Long,
    onAvatarClick: (String) -> Unit,
    isPinned: Boolean = false,
) {
    // 折叠状态下可见回复条数的上限
    val collapsedLimit = remember { CommentViewModel.defaultRepliesLimit() }
    // A root comment without an id makes the block render nothing, because every ReplyItemView
    // needs rootId.
    val rootId = rootComment.id ?: return
    // Counts the replies the root claims that are not yet shown. For example, replyCount 10 with
    // visibleCount 3 gives 7, while replyCount 2 with visibleCount 3 gives -1, which is clamped to
    // 0.
    val hiddenCount = (rootComment.replyCount - visibleCount).coerceAtLeast(0)
    // Expand can appear while hiddenCount is 0 if the caller reports hasMore; in that case the
    // label falls back to the generic "more replies" text.
    val shouldShowExpand = hasMore || hiddenCount > 0
    // Collapse needs both the loaded list and the visible count to exceed the limit. With a limit
    // of 3, five loaded and five visible shows it, but five loaded and three visible does not.
    val shouldShowCollapse = replies.size > collapsedLimit && visibleCount > collapsedLimit
    // The block is dropped only when there is nothing to list and nothing more to fetch. An empty
    // list with hasMore still renders the expand footer, but isLoading on its own does not keep
    // the block.
    if (replies.isEmpty() && !hasMore) {
        return
    }

    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // A reply with neither id nor fallbackId is skipped on its own; return@forEach moves on to
        // the next reply rather than leaving the composable.
        replies.forEach { reply ->
            val idKey = reply.id ?: reply.fallbackId ?: return@forEach
            Box(
                modifier = Modifier.onGloballyPositioned { coordinates ->
                    // 上报该条回复底部在父布局中的位置
                    val absoluteTop = coordinates.positionInParent().y + coordinates.size.height
                    // The offset is relative to this Column and is truncated to whole pixels by
                    // toInt; callers that pass no onPositioned get no reports.
                    onPositioned?.invoke(idKey, absoluteTop.toInt())
                }
            ) {
                // The per-reply lambdas wrap the block's two-argument callbacks so that
                // ReplyItemView only supplies the trigger or liked flag. anchorId goes in as now,
                // and isPinned as canDelete.
                ReplyItemView(
                    reply = reply,
                    rootId = rootId,
                    onReplyAction = { trigger -> onReplyAction(reply, trigger) },
                    onLikeAction = { liked -> onLikeAction(reply, liked) },
                    onDelete = { onDelete(reply) },
                    onReport = onReport,
                    storyId = storyId,
                    channel = sourceTitle,
                    currentPage = currentPage,
                    extra = sourceId,
                    onRequestLogin = onRequestLogin,
                    onCommentView = onCommentView,
                    now = anchorId,
                    onAvatarClick = onAvatarClick,
                    canDelete = isPinned
                )
            }
        }

        // The footer row exists whenever a label or a button has to show; otherwise nothing is
        // laid out below the replies.
        if (isLoading || shouldShowExpand || shouldShowCollapse) {
            Row(
                modifier = Modifier.padding(start = 52.dp, end = 8.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                // The short divider appears only beside a button, so a loading-only footer shows
                // the text without it.
                if (shouldShowExpand || shouldShowCollapse) {
                    // In that case the divider is vertically centred against the label beside it
                    // rather than top-aligned like the rest of the row.
                    HorizontalDivider(
                        modifier = Modifier
                            .width(20.dp)
                            .align(Alignment.CenterVertically),
                        thickness = 0.5.dp,
                        color = AppTheme.colors.divider
                    )
                }
                Box(
                    modifier = Modifier
                        .padding(horizontal = 8.dp),
                    contentAlignment = Alignment.TopStart
                ) {
                    // Loading takes priority: while it is true no expand or collapse button is
                    // drawn, even if one would qualify.
                    if (isLoading) {
                        Text(
                            text = stringResource(HomeStringIds.home_comment_loading),
                            color = AppTheme.colors.secondaryText,
                            fontSize = 12.sp,
                            fontWeight = FontWeight.W500
                        )
                    } else {
                        // The combined case has to come first, because either single-condition
                        // branch would otherwise catch it and hide the other button.
                        when {
                            shouldShowExpand && shouldShowCollapse -> {
                                Row(verticalAlignment = androidx.compose.ui.Alignment.CenterVertically) {
                                    Row(
                                        modifier = Modifier.padding(vertical = 8.dp).debounceClick { onExpand() },
                                        verticalAlignment = Alignment.CenterVertically,
                                    ) {
                                        // A positive hiddenCount is passed as a format argument to
                                        // show how many replies remain. At 0, which is reachable
                                        // only through hasMore, the text without a count is used.
                                        Text(
                                            text = if (hiddenCount > 0) {
                                                stringResource(HomeStringIds.home_comment_expand_replies, hiddenCount)
                                            } else {
                                                stringResource(HomeStringIds.home_comment_expand_more_replies)
                                            },
                                            color = AppTheme.colors.secondaryText,
                                            fontSize = 12.sp,
                                            fontWeight = FontWeight.W500
                                        )
                                        Spacer(Modifier.width(2.dp))
                                        Icon(
                                            painter = painterResource(HomeDrawableIds.home_icon_ai_creator_input_arrow_down),
                                            contentDescription = null,
                                            modifier = Modifier.size(12.dp),
                                            tint = AppTheme.colors.secondaryText
                                        )
                                    }
                                    // Separates the expand and collapse targets so their padded
                                    // click areas do not touch.
                                    Spacer(Modifier.width(16.dp))
                                    // Both targets use debounceClick, so rapid repeated taps do
                                    // not fire onCollapse several times.
                                    Row(
                                        modifier = Modifier.padding(vertical = 8.dp)
                                            .debounceClick { onCollapse() },
                                        verticalAlignment = Alignment.CenterVertically,
                                    ) {
                                        Text(
                                            text = stringResource(HomeStringIds.home_comment_collapse),
                                            color = AppTheme.colors.secondaryText,
                                            fontSize = 12.sp,
                                            fontWeight = FontWeight.W500
                                        )
                                        Spacer(Modifier.width(2.dp))
                                        Icon(
                                            painter = painterResource(HomeDrawableIds.home_icon_arrow_up),
                                            contentDescription = null,
                                            modifier = Modifier.size(12.dp),
                                            tint = AppTheme.colors.secondaryText
                                        )
                                    }
                                }
                            }

                            // Only expand qualifies, for example when no more than the limit is
                            // visible and more replies exist.
                            shouldShowExpand -> {
                                Row(
                                    modifier = Modifier.padding(vertical = 8.dp).debounceClick { onExpand() },
                                    verticalAlignment = Alignment.CenterVertically,
                                ) {
                                    Text(
                                        text = if (hiddenCount > 0) {
                                            stringResource(HomeStringIds.home_comment_expand_replies, hiddenCount)
                                        } else {
                                            stringResource(HomeStringIds.home_comment_expand_more_replies)
                                        },
                                        color = AppTheme.colors.secondaryText,
                                        fontSize = 12.sp,
                                        fontWeight = FontWeight.W500
                                    )
                                    Spacer(Modifier.width(2.dp))
                                    Icon(
                                        painter = painterResource(HomeDrawableIds.home_icon_ai_creator_input_arrow_down),
                                        contentDescription = null,
                                        modifier = Modifier.size(12.dp),
                                        tint = AppTheme.colors.secondaryText
                                    )
                                }
                            }

                            // Only collapse qualifies: everything is loaded and shown, and the
                            // visible count is above the limit.
                            shouldShowCollapse -> {
                                Row(
                                    modifier = Modifier.padding(vertical = 8.dp).debounceClick { onCollapse() },
                                    verticalAlignment = Alignment.CenterVertically,
                                ) {
                                    Text(
                                        text = stringResource(HomeStringIds.home_comment_collapse),
                                        color = AppTheme.colors.secondaryText,
                                        fontSize = 12.sp,
                                        fontWeight = FontWeight.W500
                                    )
                                    Spacer(Modifier.width(2.dp))
                                    Icon(
                                        painter = painterResource(HomeDrawableIds.home_icon_arrow_up),
                                        contentDescription = null,
                                        modifier = Modifier.size(12.dp),
                                        tint = AppTheme.colors.secondaryText
                                    )
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}

/** A reply's delete action hands that reply to the block's delete callback. */
fun invokeOnDelete(onDelete: (Comment) -> Unit, reply: Comment): Any {
    // The reply is passed on unchanged, and the callback's own effect is the only work done.
    onDelete(reply)
    // The Unit result is returned as Any, so callers get no value tied to the deletion.
    return Unit
}
