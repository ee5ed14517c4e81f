/*
 * Renders one notification row in Compose: a round avatar with an optional like badge, a title, a
 * two-line body ending in a smaller time label, and an optional thumbnail. NotificationItem reads
 * a NotificationData, uses showUserAvatar to decide whether the avatar and title also act as a
 * click target, and sends a whole-row click through NotificationTracker before onItemClick. The
 * body is laid out in two steps. An invisible Text first measures the content plus the time and
 * stores a cut or line-broken string in remembered state. The visible Text then draws that string
 * followed by the styled time.
 */
@file:JvmName("NotificationItemKt")

package notification.widget

import androidx.compose.foundation.background
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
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
import com.callelor.moment.common.bean.push.NotificationType
import com.callelor.moment.common.upload.toDownloadUrl
import com.callelor.moment.home.HomeDrawableIds
import datetime.TimeFormatter
import app.ui.debounceClick
import app.ui.debugTestTag
import indication.rememberOverlayIndication
import icons.AppIcons
import avatar.avatarBorder
import theme.AppTheme
import notification.NotificationTracker
import kotlin.collections.contains
import kotlin.ranges.coerceAtLeast

/**
 * Draws one notification. Tapping anywhere on the row records the click and then calls
 * onItemClick; onAvatarClick fires only for user-action notifications. nowMillis is passed to
 * TimeFormatter together with createdTs to build the relative time label.
 */
@Composable
fun NotificationItem(
    notificationData: NotificationData,
    onItemClick: () -> Unit,
    onAvatarClick: () -> Unit,
    modifier: Modifier = Modifier,
    nowMillis: Long = 0L,
) {
    // This one flag controls three things: whether the avatar and title can be clicked, and which
    // drawable serves as the avatar placeholder and error image.
    val isUserAction = notificationData.showUserAvatar()
    // The padding comes after debounceClick, so the padded area is part of the tap target and
    // shows the overlay indication.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .debugTestTag("notification_item")
            .debounceClick(
                interactionSource = remember { MutableInteractionSource() },
                indication = rememberOverlayIndication(),
                onClick = {
                    NotificationTracker.trackNotificationClick(notificationData)
                    onItemClick()
                }
            )
            .padding(horizontal = 16.dp, vertical = 12.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(12.dp)
    ) {
        // The 56dp box uses ConstraintLayout so the badge can be pinned to the avatar's bottom-end
        // corner and overlap it.
        ConstraintLayout(
            modifier = Modifier
                .size(56.dp)
                .then(
                    if (isUserAction) Modifier.debounceClick { onAvatarClick() }
                    else Modifier
                )
        ) {
            val (avatar, badge) = createRefs()

            val defaultAvatar = if (isUserAction) {
                painterResource(AppIcons.userAvatar())
            } else {
                painterResource(HomeDrawableIds.home_icon_notification_activity)
            }
            val errorAvatar = if (isUserAction) {
                painterResource(AppIcons.userAvatar())
            } else {
                painterResource(HomeDrawableIds.home_icon_notification_activity)
            }
            AsyncImage(
                model = notificationData.avatarUrl.toDownloadUrl(),
                contentDescription = "Avatar",
                modifier = Modifier
                    .constrainAs(avatar) {
                        top.linkTo(parent.top)
                        start.linkTo(parent.start)
                    }
                    .fillMaxSize()
                    .clip(CircleShape)
                    .avatarBorder()
                    .background(
                        color = AppTheme.colors().surface,
                    ),
                placeholder = defaultAvatar,
                error = errorAvatar,
                contentScale = ContentScale.Crop
            )
            // Only COMMENT_LIKE and LIKE notifications get the like badge; every other type shows
            // the bare avatar.
            if (notificationData.notificationType in arrayOf(NotificationType.COMMENT_LIKE, NotificationType.LIKE)) {
                Box(
                    modifier = Modifier
                        .constrainAs(badge) {
                            bottom.linkTo(parent.bottom)
                            end.linkTo(parent.end)
                        }
                        .background(AppTheme.colors().surface, RoundedCornerShape(24.dp))
                        .size(24.dp),
                    contentAlignment = Alignment.Center
                ) {
                    // A 20dp accent circle with 4dp padding sits centred in a 24dp surface circle,
                    // which leaves a 2dp ring around the icon.
                    AsyncImage(
                        model = HomeDrawableIds.home_icon_feed_like,
                        contentDescription = "Avatar",
                        modifier = Modifier
                            .size(20.dp)
                            .background(AppTheme.colors().accent, RoundedCornerShape(20.dp))
                            .padding(4.dp),
                        contentScale = ContentScale.Crop
                    )
                }
            }
        }

        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.spacedBy(4.dp),
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                modifier = Modifier.then(
                    if (isUserAction) Modifier.debounceClick { onAvatarClick() }
                    else Modifier
                ),
                text = notificationData.title ?: "",
                color = AppTheme.colors().textPrimary,
                fontSize = 15.sp,
                fontWeight = FontWeight.W500,
            )

            val fullContent = notificationData.content ?: ""
            // If createdTs is zero or negative the label is empty, so the body then has no time
            // span. A non-empty label starts with a space.
            val timeText = remember(notificationData.createdTs, nowMillis) {
                if (notificationData.createdTs > 0) " " + TimeFormatter.capitalizeTime(notificationData.createdTs, nowMillis) else ""
            }

            // This is keyed on the content and the time text, so the cut is chosen again when either
            // changes. Later changes to width do not run the measuring pass again.
            var displayedContent by remember(fullContent, timeText) { mutableStateOf<String?>(null) }

            // The first composition for a given content and time has no cut yet, so the hidden
            // Text is composed. Setting displayedContent in onTextLayout triggers recomposition,
            // and this branch then drops out. Until that happens the visible Text falls back to
            // the full content.
            if (displayedContent == null) {
                // Invisible measuring pass that decides how the content is cut so the time fits in two lines
                Text(
                    modifier = Modifier
                        .alpha(0f)
                        .fillMaxWidth(),
                    text = "$fullContent $timeText",
                    fontSize = 15.sp,
                    maxLines = 2,
                    onTextLayout = { layoutResult ->
                        if (layoutResult.hasVisualOverflow) {
                            // This is the end offset of the second line, the last one allowed by
                            // maxLines = 2.
                            val lastLineStart = layoutResult.getLineEnd(1)

                            // Leaves room for the time label. For example, if the second line ends
                            // at 60 and timeText has 8 characters, the offset is 52. The value is
                            // clamped so a long label cannot push it below 0.
                            val offsetInContent = (lastLineStart - timeText.length).coerceAtLeast(0)

                            if (offsetInContent < fullContent.length) {
                                // One more character is dropped to make space for the ellipsis.
                                // With an offset of 52 and content of 100 characters, the first 51
                                // characters are kept and trimmed, then "... " is added.
                                displayedContent = "${fullContent.take((offsetInContent - 1).coerceAtLeast(0)).trim()}... "
                            } else {
                                displayedContent = "$fullContent "
                            }
                        } else {
                            // The time label already begins with a space, so whole has two spaces
                            // between the content and the time.
                            val whole = "$fullContent $timeText"

                            val firstLineLimit = layoutResult.getLineEnd(0)

                            // This is the first index after the content plus the separator space.
                            // It marks where the label portion of whole begins.
                            val whiteSpaceIndex = fullContent.length + 1

                            // When the first line ends inside the time label, that label would be
                            // split across the two lines. For example, with 20 characters of
                            // content and an 8-character timeText, whole has length 29. A first
                            // line ending at 24 falls in the range 21 until 29, so a newline is
                            // placed after the content and the whole label moves to the second
                            // line.
                            if (layoutResult.lineCount >= 2 && (firstLineLimit in whiteSpaceIndex until whole.length)) {
                                displayedContent = "$fullContent\n"
                            } else {
                                // In every other case, such as a single line or a break that falls
                                // inside the content, the content is kept whole and followed by a
                                // plain space.
                                displayedContent = "$fullContent "
                            }
                        }
                    }
                )
            }

            val annotatedString = buildAnnotatedString {
                withStyle(
                    style = SpanStyle(
                        color = AppTheme.colors().textSecondary,
                        fontSize = 15.sp,
                    )
                ) {
                    // The content uses the secondary colour at 15sp. The time label is then
                    // appended in the tertiary colour at 12sp, which is narrower than what the
                    // hidden pass measured at 15sp.
                    append(displayedContent ?: fullContent)
                }

                if (timeText.isNotEmpty()) {
                    withStyle(
                        style = SpanStyle(
                            color = AppTheme.colors().textTertiary,
                            fontSize = 12.sp
                        )
                    ) {
                        append(timeText)
                    }
                }
            }

            // The same two-line limit as the measuring pass applies here, so a cut that still runs
            // long is clipped at the second line.
            Text(
                modifier = Modifier.fillMaxWidth(),
                text = annotatedString,
                fontWeight = FontWeight.W400,
                textAlign = TextAlign.Start,
                maxLines = 2
            )
        }

        // The 37×56dp thumbnail appears only when imageUrl is non-null and not blank. Without it,
        // the text column's weight takes up the freed width.
        if (!notificationData.imageUrl.isNullOrBlank()) {
            AsyncImage(
                model = notificationData.imageUrl.toDownloadUrl(),
                contentDescription = "Notification Image",
                modifier = Modifier
                    .width(37.dp)
                    .height(56.dp)
                    .clip(RoundedCornerShape(4.dp)),
                contentScale = ContentScale.Crop
            )
        }
    }
}

@Preview
@Composable
fun NotificationItemPreview() {
    // createdTs is positive, so the preview shows a time label. nowMillis keeps its default of 0L.
    val data = NotificationData(title = "momo", content = "赞了你的故事你的故事你事你的故事事你的故事事你的故事事你的故事的", imageUrl = "https://source.unsplash.com/random", createdTs = 1000)
    NotificationItem(notificationData = data, onItemClick = {}, onAvatarClick = {})
}

/**
 * Both helpers ignore any input and return Unit typed as Any.
 */
fun emptyPreviewCallback(): Any = Unit

fun emptyPreviewAction(): Any = Unit

/** NotificationItemPreview's restart: composes it again. */
@Composable
fun updateNotificationItemPreview(changed: Int): Any {
    NotificationItemPreview()
    return Unit
}
