/*
 * Shows a story banner at the top of a non-focusable, undimmed full-screen dialog. It slides in,
 * reports a view event, and slides out after four seconds, on a lifecycle stop, or when cancel is
 * tapped. One MutableState<Boolean> for dismissing ties the pieces together: the lifecycle
 * observer, the timer and onCancelClick set it, both animations read it, and onBannerHidden calls
 * onCancel once the slide-out ends while it is true. onCancelClick also reports the click, counts
 * closes per user, and stores a cooldown end time once a configured close count is reached.
 */
package app.publish.widget

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver

import coil3.compose.AsyncImage

import com.callelor.moment.common.bean.user.BaseStory
import com.callelor.moment.common.upload.toDownloadUrl
import com.callelor.moment.home.R

import app.ui.debounceClick
import app.config.UiConfigReader
import app.compose.widget.FullScreenDialog
import kotlinx.coroutines.delay
import prefs.IntCache
import prefs.LongCache
import role.crop.ComposeThunk
import ltyb.UserSession
import shadow.commonShadow
import theme.AppTheme
import app.analytics2.AppLogEventBuilder

@Composable
fun WeChatAutoShareBanner(
    story: BaseStory? = null,
    onCancel: () -> Unit,
    onShown: ((BaseStory) -> Unit)? = null
) {
    // With no story nothing is composed, so no effect runs, no event is reported and onCancel is
    // never called from here.
    if (story == null) return

    val projectId = story.projectId
    val localProjectId = ""
    val enterCreatorId = story.creator?.userId ?: ""
    // A missing project type is reported as "0".
    val groupType = story.projectType?.toString() ?: "0"

    var isVisible by remember { mutableStateOf(false) }
    // The state object itself is kept so onCancelClick and onBannerHidden can read and write the
    // same flag the animations observe; the delegate below is only a local shorthand for it.
    val isDismissingState = remember { mutableStateOf(false) }
    var isDismissing by isDismissingState

    val lifecycleOwner = LocalLifecycleOwner.current
    // Keyed on the lifecycle owner, so a new owner gets a fresh observer and the old one is
    // removed in onDispose.
    DisposableEffect(lifecycleOwner) {
        val observer = LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_STOP) {
                // A stop while already dismissing leaves the flag unchanged.
                if (!isDismissing) {
                    isDismissing = true
                }
            }
        }
        lifecycleOwner.lifecycle.addObserver(observer)
        onDispose {
            lifecycleOwner.lifecycle.removeObserver(observer)
        }
    }

    // Keyed on Unit, so it runs once per entry into composition; flipping isVisible from false to
    // true is what starts the slide-in.
    LaunchedEffect(Unit) {
        isVisible = true
        onShown?.invoke(story)

        val event = AppLogEventBuilder.create("popup_view")
        event.put("popup_type", "now_share_wechat")
        event.put("project_id", projectId)
        event.put("local_project_id", localProjectId)
        event.put("enter_creator_id", enterCreatorId)
        event.put("group_type", groupType)
        event.reportAsync()

        // If the composition leaves before the four seconds pass, the coroutine is cancelled and
        // this auto-dismiss never runs.
        delay(4000L)
        isDismissing = true
    }

    // The target starts at -100 because isVisible is false on first composition, so the banner
    // animates from -100 to 0 px on show and back to -100 over 300 ms on dismiss. The listener
    // fires after both runs, and onBannerHidden only acts after the dismiss run.
    val offsetY by animateFloatAsState(
        targetValue = if (!isDismissing && isVisible) 0f else -100f,
        animationSpec = tween(durationMillis = 300),
        finishedListener = {
            onBannerHidden(onCancel, isDismissingState, it)
        }
    )

    // Fades in step with the slide: 0 to 1 when shown, back to 0 when dismissing.
    val alpha by animateFloatAsState(
        targetValue = if (isVisible && !isDismissing) 1f else 0f,
        animationSpec = tween(durationMillis = 300)
    )

    // Back press and outside taps cannot close the dialog, so it is closed only through the
    // dismiss flow ending in onCancel.
    FullScreenDialog(
        dismissOnBackPress = false,
        dismissOnClickOutside = false,
        focusable = false,
        dimAmount = 0f,
        lightStatusBar = true,
        softInputMode = 48
    ) {
        Box(
            modifier = Modifier.fillMaxSize(),
            contentAlignment = Alignment.TopStart
        ) {
            Row(
                modifier = Modifier
                    .statusBarsPadding()
                    .padding(horizontal = 8.dp, vertical = 8.dp)
                    .graphicsLayer(alpha = alpha, translationY = offsetY)
                    .commonShadow(23.dp)
                    .background(AppTheme.colors.cardBackground, RoundedCornerShape(23.dp))
                    .padding(
                        start = 12.dp,
                        top = 12.dp,
                        end = 16.dp,
                        bottom = 12.dp
                    ),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start
            ) {
                // With no images the model is null and only the placeholder background shows in
                // the 48 dp box.
                val imageUrl = story.images.firstOrNull()?.url?.toDownloadUrl()

                AsyncImage(
                    model = imageUrl,
                    contentDescription = null,
                    contentScale = ContentScale.Crop,
                    modifier = Modifier
                        .size(48.dp)
                        .clip(RoundedCornerShape(12.dp))
                        .background(AppTheme.colors.placeholderBackground, RoundedCornerShape(12.dp))
                )

                Column(
                    modifier = Modifier
                        .weight(1f)
                        .padding(start = 12.dp),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    Text(
                        text = stringResource(R.string.home_publish_wechat_auto_share),
                        color = AppTheme.colors.textPrimary,
                        fontSize = 15.sp,
                        fontWeight = FontWeight.W500,
                        lineHeight = 22.sp,
                    )
                }

                Text(
                    text = stringResource(R.string.home_publish_cancel),
                    color = AppTheme.colors.textPrimary,
                    fontSize = 15.sp,
                    fontWeight = FontWeight.W500,
                    modifier = Modifier
                        .debounceClick {
                            // Passes the state object rather than a value so the click can start
                            // the same dismissal the timer and lifecycle observer use.
                            onCancelClick(projectId, localProjectId, enterCreatorId, groupType, isDismissingState)
                        }
                        .background(AppTheme.colors.buttonBackground, RoundedCornerShape(20.dp))
                        .padding(
                            start = 16.dp,
                            top = 8.dp,
                            end = 16.dp,
                            bottom = 8.dp
                        )
                )
            }
        }
    }
}

/**
 * The banner's cancel button (ComposeThunk's default case): the close is reported and counted
 * per user, and the dismissal starts.
 */
fun onCancelClick(projectId: String, localProjectId: String, enterCreatorId: String, groupType: String, isDismissingState: MutableState<Boolean>): Any {
    var isDismissing by isDismissingState
    // Once dismissing, further taps neither report, count nor set a cooldown, so a close is
    // counted at most once per banner.
    if (!isDismissing) {
        val event = AppLogEventBuilder.create("popup_click")
        event.put("popup_type", "now_share_wechat")
        event.put("project_id", projectId)
        event.put("local_project_id", localProjectId)
        event.put("enter_creator_id", enterCreatorId)
        event.put("group_type", groupType)
        event.put("click_name", "cancel")
        event.reportAsync()

        // Keyed by the current user id, so each user on the device has a separate close count.
        val countKey = "wechat_auto_share_close_count_${UserSession.currentUserId()}"
        // A missing entry reads as 0, so the first close stores 1.
        val currentCount = IntCache(countKey, 0).get()
        val newCount = currentCount + 1
        IntCache(countKey, 0).set(newCount)

        // Closing too often puts the banner on cooldown for the configured number of days.
        val threshold = (UiConfigReader.configMap()?.get("auto_share_close_threshold") as? Number)?.toInt() ?: 3
        // With the default threshold of 3, the third close and every close after it write a new
        // cooldown end.
        if (newCount >= threshold) {
            val coolingKey = "wechat_auto_share_cooldown_until_${UserSession.currentUserId()}"
            val disableDays = (UiConfigReader.configMap()?.get("auto_share_disable_days") as? Number)?.toInt() ?: 7
            // With the default 7 days: 7 * 24 * 60 * 60 * 1000 = 604,800,000 ms added to the
            // current time.
            val nextTime = System.currentTimeMillis() + (disableDays * 24 * 60 * 60 * 1000L)
            LongCache(coolingKey, 0L).set(nextTime)
        }

        // Setting the flag retargets both animations, whose slide-out completion then reaches
        // onBannerHidden and calls onCancel.
        isDismissing = true
    }
    return Unit
}

/** The banner's slide-out finished: during a dismissal, onCancel runs (ValueChangeHandler mode 3). */
fun onBannerHidden(onCancel: () -> Unit, isDismissingState: MutableState<Boolean>, value: Float): Any {
    // Read when the animation finishes, not when it started, so a dismissal begun mid slide-in
    // still ends with onCancel once the offset settles at -100.
    val isDismissing by isDismissingState
    if (isDismissing) {
        onCancel()
    }
    return Unit
}
