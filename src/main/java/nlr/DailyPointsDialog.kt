/*
 * Shows a push message as a card that slides down from the top of the screen after a delay the
 * caller chooses. The card has an image or a fallback icon, a title and a body. Visibility lives
 * in one MutableState that the composable, the swipe-up close callback and the click handler all
 * share. When the user swipes the card away, closeByUser switches the exit animation to zero
 * duration. jumpToRouteAndDismiss opens the message's route if it has one, reports the click,
 * hides the card and passes "manual" to onAction. The second overload only renames arguments and
 * forwards them.
 */
package nlr

import album.TaskDispatch
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.tween
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil3.compose.AsyncImage
import coil3.size.Size
import com.callelor.moment.common.bean.push.PushMessage
import com.callelor.moment.common.upload.toDownloadUrl
import com.callelor.moment.common.upload.useOSSResize
import com.callelor.moment.home.HomeDrawableIds
import kotlinx.coroutines.delay
import app.audiocache.UiHelpers.backgroundRounded
import app.audiocache.clipRounded
import overlay.slideUpClose
import shadow.commonShadow
import theme.AppTheme
import app.ui.debounceClick
import app.deeplink.DeepLinkRouter.inAppPushJump
import app.context.ImageRequestFactory
import logging.logWTF
import push.PushStatsReporter

/**
 * Daily Points 推送弹窗 Composable。
 *
 * - [delayMillis] 由调用方指定
 * - 自动完成图片加载、OSS 缩放、动画、点击跳转、关闭等逻辑
 */
@Composable
fun DailyRewardDialog(
    pushMessage: PushMessage,
    delayMillis: Long,
    onAction: (action: String) -> Unit = {},
) {
    // Kept as a MutableState object, not only a delegated var, so the same state can be passed to
    // the click handler below; the next line delegates a local var onto it.
    val visibleState = remember { mutableStateOf(false) }
    var visible by visibleState
    // Chooses the exit animation. Only the swipe-up close callback sets it, so a user swipe hides
    // the card at once, while other hides slide out over 200 ms.
    var closeByUser by remember { mutableStateOf(false) }

    val imageUrl = pushMessage.pushMessageData?.imageUrl
    val density = LocalDensity.current
    // Keyed on imageUrl alone, so the request is rebuilt only when the URL changes. A null or
    // blank URL gives null, and the fallback icon is shown instead.
    val request = remember(imageUrl) {
        if (imageUrl.isNullOrBlank()) {
            null
        } else {
            // 48 dp in pixels, truncated to Int; at density 2.75 that is 132. The same number goes
            // to the OSS resize and to the coil target size, so the image is requested at its
            // displayed size.
            val sizePx = with(density) { 48.dp.toPx() }.toInt()
            val url = imageUrl
                .toDownloadUrl()
                .useOSSResize(sizePx, sizePx)
            ImageRequestFactory.create(
                source = url,
                targetSize = Size(sizePx, sizePx),
            )
        }
    }

    // Keyed on pushMessage, so a new message restarts the wait. A zero or negative delay shows the
    // card on the first frame.
    LaunchedEffect(pushMessage) {
        if (delayMillis > 0) {
            delay(delayMillis)
        }
        visible = true
    }

    Box(
        modifier = Modifier
            .fillMaxSize()
            .systemBarsPadding()
    ) {
        // Both enter and exit move the card by its own full height upward, so it starts and ends
        // just off the top edge.
        AnimatedVisibility(
            visible = visible,
            modifier = Modifier.align(Alignment.TopCenter),
            enter = slideInVertically(
                animationSpec = tween(durationMillis = 200),
                initialOffsetY = { -it }
            ),
            exit = when (closeByUser) {
                true -> slideOutVertically(
                    animationSpec = tween(durationMillis = 0),
                    targetOffsetY = { -it }
                )

                false -> slideOutVertically(
                    animationSpec = tween(durationMillis = 200),
                    targetOffsetY = { -it }
                )
            }
        ) {
            // Modifier order matters here. The outer 12 dp horizontal padding lies outside the
            // shadow, background and click area. The closing padding lies inside them, so the
            // inner margin is painted and clickable.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 12.dp)
                    .let { baseModifier ->
                        baseModifier.slideUpClose(
                            onCloseCallBack = {
                                closeByUser = true
                                visible = false
                                onAction("manual")
                            }
                        )
                    }
                    .commonShadow(
                        cornerRadius = 24.dp
                    )
                    .let { baseModifier ->
                        backgroundRounded(
                            radius = 24f,
                            modifier = baseModifier,
                            color = AppTheme.colors.cardBackground
                        )
                    }
                    .debounceClick(onClick = TaskDispatch(pushMessage, onAction, visibleState, 15) as () -> Unit)
                    .padding(start = 12.dp, top = 12.dp, end = 16.dp, bottom = 12.dp),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.spacedBy(12.dp)
            ) {
                // Tests the same condition that made request null, so AsyncImage never receives a
                // null request.
                if (!imageUrl.isNullOrBlank()) {
                    AsyncImage(
                        model = request,
                        contentDescription = null,
                        modifier = Modifier
                            .size(48.dp)
                            .clipRounded(8),
                        contentScale = ContentScale.Crop,
                    )
                } else {
                    Image(
                        painter = painterResource(id = HomeDrawableIds.home_icon_userprofile_points),
                        contentDescription = null,
                        modifier = Modifier.size(48.dp)
                    )
                }

                // weight(1f) gives the text the width left after the 48 dp image and the 12 dp
                // spacing.
                Column(
                    modifier = Modifier.weight(1f),
                    horizontalAlignment = Alignment.Start,
                    verticalArrangement = Arrangement.spacedBy(1.dp)
                ) {
                    // Missing message data shows empty text instead of failing.
                    Text(
                        text = pushMessage.pushMessageData?.title ?: "",
                        color = AppTheme.colors.textPrimary,
                        fontSize = 15.sp,
                        fontWeight = FontWeight.W500
                    )
                    Text(
                        text = pushMessage.pushMessageData?.body ?: "",
                        color = AppTheme.colors.textSecondary,
                        fontSize = 13.sp,
                        fontWeight = FontWeight.W500
                    )
                }
            }
        }
    }
}

/** The default onAction: the action is ignored. */
fun onIgnoredText(action: String): Any = Unit

/** The dialog's enter offset: from above, its own height up. */
fun negateEnterOffset(height: Int): Int = -height

/** The dialog's exit offset: to above, its own height up. */
fun negateExitOffset(height: Int): Int = -height

/** The dialog's late exit offset: to above, its own height up. */
fun negateLateExitOffset(height: Int): Int = -height

/** A tap on the card (TaskDispatch case 15): its route opens, the click is reported and the card slides up. */
fun jumpToRouteAndDismiss(pushMessage: PushMessage, onAction: (String) -> Unit, visibleState: androidx.compose.runtime.MutableState<Boolean>): Any {
    // Writing this delegated var writes through to the shared state, so setting it false hides the
    // card in the composable that owns that state.
    var visible by visibleState
    val route = pushMessage.pushMessageData?.route
    if (route != null) {
        // A navigation failure is logged and swallowed, so the click is still reported and the
        // card still hides.
        try {
            inAppPushJump(route)
        } catch (e: Throwable) {
            e.logWTF
        }
    }
    // Reported even when there is no route.
    PushStatsReporter.reportClick(pushMessage)
    visible = false
    // The same action string that the swipe-up close sends, so callers cannot tell a tap from a
    // swipe.
    onAction("manual")
    return Unit
}

/** [DailyRewardDialog] under the argument names the main screen gives it: [onDismissRequest] gets the close action. */
@Composable
fun DailyRewardDialog(
    message: PushMessage,
    onDismissRequest: (action: String) -> Unit = {},
    durationMillis: Long,
) = DailyRewardDialog(pushMessage = message, delayMillis = durationMillis, onAction = onDismissRequest)
