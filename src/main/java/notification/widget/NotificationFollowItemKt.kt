/*
 * Renders one follow notification row: a round avatar, a title, the content followed by a relative
 * time, and a follow button, plus a confirm overlay for unfollowing. The content is fitted in two
 * passes. First an invisible two-line probe Text measures the content and time together, and its
 * onTextLayout stores an adjusted string in ellipsizedContent. The probe then leaves composition,
 * and the visible Text shows that string with the time in a smaller secondary span. The dialog
 * flag lives in showFollowDialogState: it is handed to the button's click handler and read at the
 * end to show the overlay.
 */
package notification.widget

import androidx.compose.foundation.background
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ConstraintLayout
import coil3.compose.AsyncImage
import com.callelor.moment.common.bean.push.NotificationData
import com.callelor.moment.common.upload.getAvatarRes
import com.callelor.moment.home.R
import icons.AppIcons as AvatarIcons
import avatar.avatarBorder
import app.compose.widget.ButtonConfig
import app.lazy.CommonHorizontalOverlayEx
import follow.followBtnBg
import follow.followTextColor
import follow.getFollowText
import indication.rememberOverlayIndication
import app.ui.debounceClick
import app.ui.debugTestTag
import theme.AppTheme
import datetime.TimeFormatter
import notification.NotificationTracker

/**
 * 关注通知项组件
 */
@Composable
fun NotificationFollowItem(
    data: NotificationData,
    onItemClick: () -> Unit,
    onFollowButtonClick: () -> Unit, // 关注按钮的点击
    modifier: Modifier = Modifier,
    currentTime: Long = 0L
) {
    // 取消关注弹窗状态
    val showFollowDialogState = remember { mutableStateOf(false) }
    // The delegate reads and writes the same state object that is passed to TaskDispatch below, so
    // changes made through either path reach the overlay check at the bottom.
    var showFollowDialog by showFollowDialogState
    // Keyed on Unit, so it is set up once when the item enters composition, and its onDispose
    // clears the dialog flag when the item leaves.
    DisposableEffect(Unit) {
        onDispose {
            showFollowDialog = false
        }
    }
    val interactionSource = remember { MutableInteractionSource() }
    val indication = rememberOverlayIndication()
    // Null title and content become empty strings, so the Text calls and the length arithmetic
    // below never see null.
    val title = data.title ?: ""
    val time = data.createdTs
    val content = data.content ?: ""
    
    // 处理内容溢出逻辑：当超过2行时，在内容最后一个字后显示时间
    var ellipsizedContent by remember(content, time, currentTime) { mutableStateOf<String?>(null) }
    
    // The text starts with a space so it can be appended straight after the content. A time of
    // zero or less gives an empty string, and then no time span is added. Since ellipsizedContent
    // is remembered with the same keys, a change in time or currentTime also resets it to null and
    // reruns the probe.
    val timeText =
        remember(time, currentTime) {
            if (time > 0) {
                " " + TimeFormatter.format(time, currentTime)
            } else {
                ""
            }
        }
    
    // The whole row is one debounced click target; the content padding is applied after the click
    // modifier, so the padded area also responds.
    Row(
        modifier =
            modifier
                .fillMaxWidth()
                .debugTestTag("notification_follow_item")
                .debounceClick(interactionSource = interactionSource, indication = indication) {
                    // The click is tracked before the caller's callback runs.
                    NotificationTracker.trackNotificationClick(data)
                    onItemClick()
                }
                .padding(horizontal = 16.dp, vertical = 12.dp),
        horizontalArrangement = Arrangement.spacedBy(12.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // 头像
        ConstraintLayout(
            modifier =
                Modifier
                    .size(56.dp),
        ) {
            // A single reference centred in the parent; together with fillMaxSize the image fills
            // the 56dp box.
            val avatarRef = createRef()
            // The default avatar is used both while loading and on error.
            AsyncImage(
                model = getAvatarRes(data.avatarUrl),
                contentDescription = "Avatar",
                placeholder = painterResource(AvatarIcons.defaultAvatar()),
                error = painterResource(AvatarIcons.defaultAvatar()),
                modifier =
                    Modifier
                        .constrainAs(avatarRef) {
                            centerTo(parent)
                        }
                        .fillMaxSize()
                        .clip(CircleShape)
                        .avatarBorder()
                        .background(AppTheme.colors.background),
                contentScale = ContentScale.Crop,
            )
        }

        // 中间内容区域
        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.spacedBy(4.dp),
            horizontalAlignment = Alignment.Start,
        ) {
            // 标题
            Text(
                text = title,
                color = AppTheme.colors.primaryText,
                fontSize = 15.sp,
                fontWeight = FontWeight.W500,
            )
            
            // 使用 Text 的 onTextLayout 回调来检测内容溢出
            // 隐藏的探测 Text：用于计算换行
            if (ellipsizedContent == null) {
                // The probe has the same width, font size and line limit as the visible Text, but
                // alpha 0. It is composed only while ellipsizedContent is null, so it measures
                // once per key set. Its string has two spaces before the time, because timeText
                // already starts with one.
                Text(
                    text = "$content $timeText",
                    fontSize = 15.sp,
                    modifier = Modifier
                        .alpha(0f)
                        .fillMaxWidth(),
                    maxLines = 2,
                    onTextLayout = { layoutResult ->
                        if (layoutResult.hasVisualOverflow) {
                            // 如果全部内容在 2 行内放不下（有省略号）
                            val lastLineEnd = layoutResult.getLineEnd(1)
                            // getLineEnd(1) is the character offset where the second line ends.
                            // For example, with a lastLineEnd of 40 and a timeText length of 5, 35
                            // characters are left for content. With 60 characters of content, the
                            // first 34 are kept, trimmed, and given "... ".
                            val availableContentLength = (lastLineEnd - timeText.length).coerceAtLeast(0)

                            val content2Safe = if (availableContentLength < content.length) {
                                // One extra character is dropped to make room for the dots.
                                // coerceAtLeast(0) stops take from getting a negative count, which
                                // would throw.
                                val truncated = content.take((availableContentLength - 1).coerceAtLeast(0)).trim()
                                truncated + "... "
                            } else {
                                // The probe overflowed, but there is room for the whole content,
                                // so only the separating space is added.
                                content + " "
                            }
                            ellipsizedContent = content2Safe
                        } else {
                            // 如果全部内容在 2 行内能放下
                            // 判断时间是否能直接跟在内容后面
                            // 我们用第一行长度判断
                            val testContentForeadi = "$content $timeText"
                            // Offset where the first line of the probe string ends.
                            val contentfirstLineEnd = layoutResult.getLineEnd(0)

                            val content_length = content.length + 1
                            // This case applies when the probe spans two lines and the content
                            // plus one space fits on the first line, but the first line does not
                            // hold the whole probe string. For example, with 10 characters of
                            // content, a first line ending at 12 and a timeText length of 4, the
                            // probe length is 15: 11 ≤ 12 and 12 < 15. A newline then puts the
                            // time at the start of the second line.
                            if (layoutResult.lineCount >= 2 && content_length <= contentfirstLineEnd && contentfirstLineEnd < testContentForeadi.length) {
                                // 时间没法跟在最后一行
                                ellipsizedContent = "$content\n"
                            } else {
                                // Otherwise the time follows the content after one space, wherever
                                // the text wraps.
                                ellipsizedContent = "$content " // 保持单行或者自然换行
                            }
                        }
                    }
                )
            }

            // The content span uses the probe's result, or the raw content on frames before the
            // probe has reported. The time span is 12sp in the secondary colour.
            val annotatedText =
                buildAnnotatedString {
                    withStyle(
                        style =
                            SpanStyle(
                                color = AppTheme.colors.contentText,
                                fontSize = 15.sp,
                            ),
                    ) {
                        append(ellipsizedContent ?: content)
                    }
                    if (timeText.isNotEmpty()) {
                        withStyle(
                            style =
                                SpanStyle(
                                    color = AppTheme.colors.secondaryText,
                                    fontSize = 12.sp,
                                ),
                        ) {
                            append(timeText)
                        }
                    }
                }

            // Capped at two lines like the probe, so the adjusted content and the time are laid
            // out in the space the probe measured.
            Text(
                text = annotatedText,
                fontWeight = FontWeight.W400,
                modifier = Modifier.fillMaxWidth(),
                textAlign = TextAlign.Start,
                maxLines = 2
            )
        }

        // 按钮区域
        Box(
            modifier =
                Modifier
                    .defaultMinSize(minWidth = 90.dp, minHeight = 36.dp)
                    .debugTestTag("notification_cell_follow_button")
                    .followBtnBg(data.isFollowing)
                    .debounceClick(onClick = album.TaskDispatch(data, onFollowButtonClick, showFollowDialogState, 16) as () -> Unit),
            contentAlignment = Alignment.Center,
        ) {
            // The label comes from getFollowText(data), and the text colour switches on
            // data.isFollowing, like the background above.
            Text(
                text = getFollowText(data),
                color = followTextColor(data.isFollowing),
                fontSize = 15.sp,
                fontWeight = FontWeight.W500,
            )
        }
    }

    // While the flag is set, the overlay is shown. Cancel only clears it. Confirm clears it and
    // then calls onFollowButtonClick, so on this path the callback fires only after confirmation.
    if (showFollowDialog) {
        CommonHorizontalOverlayEx(
            title = stringResource(R.string.home_notification_cancel_follow_title),
            cancelText = stringResource(R.string.home_notification_keep_following),
            confirmText = stringResource(R.string.home_notification_cancel_follow_action),
            confirmButton = ButtonConfig.defaultConfirm(),
            onCancelAction = { showFollowDialog = false },
            onConfirmAction = {
                showFollowDialog = false
                onFollowButtonClick()
            }
        )
    }
}

/**
 * Preview with long content to exercise the overflow path.
 */
@Preview
@Composable
fun NotificationFollowItemPreview() {
    val data = NotificationData(
        title = "momo",
        content = "赞了你的故事你的故事你事你的故事事你的故事事你的故事事你的故事的",
        avatarUrl = "https://source.unsplash.com/random",
        createdTs = 1000,
    )
    // Empty callbacks and a currentTime of 0; createdTs 1000 is above zero, so a time span is
    // shown.
    NotificationFollowItem(data, {}, {}, Modifier, 0)
}
