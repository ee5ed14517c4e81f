package app.push.banner

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.animation.core.tween
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import app.ui.debounceClick
import coil3.compose.AsyncImage
import coil3.request.ImageRequest
import coil3.size.Size
import com.callelor.moment.common.upload.useOSSResize
import com.callelor.moment.common.upload.toDownloadUrl
import overlay.slideUpClose
import app.context.ImageRequestFactory
import shadow.commonShadow
import theme.AppTheme

/**
 * Top banner that hides itself after [durationMillis].
 * Default implementation of [onDismiss] is an empty callback.
 * Consumers can override onDismiss to react to manual dismissal.
 */
@Composable
fun TopBannerDialog(
    key: Any?,
    avatarUrl: String?,
    content: String,
    durationMillis: Long,
    onDismiss: (reason: String) -> Unit = {}
) {
    val density = LocalDensity.current
    val bannerViewModel: TopBannerViewModel = viewModel()
    // Animation state (drives slide in/out)
    val visibleState = remember { mutableStateOf(false) }
    var visible by visibleState
    // Dismissal state:
    // true  = closed by the slide-up gesture, no exit animation
    // false = exit with animation
    val dismissingState = remember { mutableStateOf(false) }
    var isDismissing by dismissingState

    // Rebuilt only when avatarUrl changes.
    val avatarImageData = remember(avatarUrl) {
        if (avatarUrl.isNullOrBlank()) null
        else {
            // Pixel size of the 48.dp avatar, used for both the server resize and the decode
            // target. For example, density 3.0 gives 144 px.
            val targetPx = with(density) {48.dp.toPx().toInt()}
            var resultUrl = avatarUrl.toDownloadUrl()
            resultUrl = useOSSResize(resultUrl,targetPx,targetPx)
            ImageRequestFactory.createRequest(
                data = resultUrl,
                targetSize = Size(targetPx, targetPx)
            )
        }
    }

    // Restarts whenever key (the pushed message) changes, cancelling the previous timer, so a new
    // message re-shows the banner. The same key does not re-show it. On timeout the banner hides
    // and onDismiss("auto") follows.
    LaunchedEffect(key) {
        isDismissing = false
        TopBannerAutoDismissTask(bannerViewModel, key, avatarImageData, durationMillis, onDismiss, visibleState).run()
    }

    Box(
        modifier = Modifier
            .fillMaxSize()
            .systemBarsPadding()
    ) {
        // Animated banner content container
        AnimatedVisibility(
            visible = visible,
            modifier = Modifier.align(Alignment.TopCenter),
            enter = slideInVertically(
                animationSpec = tween(durationMillis = 300),
                initialOffsetY = { -it }   // enter from top
            ),
            exit = if (isDismissing) {
                // immediate dismiss (no exit animation)
                slideOutVertically(
                    animationSpec = tween(durationMillis = 0),
                    targetOffsetY = { -it }
                )
            } else {
                // smooth exit animation
                slideOutVertically(
                    animationSpec = tween(durationMillis = 300),
                    targetOffsetY = { -it }  // exit to top
                )
            }
        ) {
            bannerContent(onDismiss, bannerViewModel, visibleState, dismissingState, avatarUrl, avatarImageData, content, this)
        }
    }
}

/** The banner card: avatar and text; a tap or an upward swipe closes it. */
@Composable
fun bannerContent(
    onDismiss: (reason: String) -> Unit,
    bannerViewModel: TopBannerViewModel,
    visibleState: MutableState<Boolean>,
    dismissingState: MutableState<Boolean>,
    avatarUrl: String?,
    avatarImageData: ImageRequest?,
    content: String,
    scope: AnimatedVisibilityScope,
): Any {
    var visible by visibleState
    var isDismissing by dismissingState
    // Horizontal padding comes before the shadow, background and click, so it is an outer
    // margin. The later padding is inside the card, so the whole card is tappable.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 12.dp, vertical = 0.dp)
            .slideUpClose {
                // Set before visible changes so the next recomposition picks the
                // zero-length exit instead of the 300 ms slide.
                isDismissing = true
                visible = false
                onDismiss("manual")
            }
            .commonShadow(16.dp)
            .background(AppTheme.colors.bannerBackground, RoundedCornerShape(16.dp))
            .debounceClick { onConfirmClick(bannerViewModel, onDismiss, visibleState) }
            .padding(start = 12.dp, top = 12.dp, end = 16.dp, bottom = 12.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start
    ) {
        if (!avatarUrl.isNullOrEmpty()) {
            AsyncImage(
                model = avatarImageData,
                contentDescription = null,
                modifier = Modifier
                    .size(48.dp)
                    .clip(RoundedCornerShape(8.dp)),
                contentScale = ContentScale.Crop
            )
            // Only added with an avatar, so without one the text starts at the card's
            // inner padding.
            Spacer(Modifier.width(12.dp))
        }

        // Takes the remaining width so long text wraps inside the card.
        Box(
            modifier = Modifier
                .weight(1f),
            contentAlignment = Alignment.CenterStart
        ) {
            Text(
                text = content,
                color = AppTheme.colors.textPrimary,
                fontSize = 15.sp,
                fontWeight = FontWeight.W500
            )
        }
    }
    return Unit
}

/** A text callback that does nothing. */
fun noopTextCallback(text: String): Any = Unit

/** The banner's enter offset: from above, its own height up. */
fun negateOffset(height: Int): Int = -height

/** The banner's exit offset: to above, its own height up. */
fun negateDelta(height: Int): Int = -height

/** The banner's late exit offset: to above, its own height up. */
fun negateShift(height: Int): Int = -height

/** A tap on the banner (TaskDispatch case 12): its message is marked read and the banner slides out. */
fun onConfirmClick(bannerViewModel: TopBannerViewModel, onDismiss: (String) -> Unit, visibleState: MutableState<Boolean>): Any {
    var visible by visibleState
    // A tap leaves isDismissing alone, so the banner slides out over 300 ms.
    bannerViewModel.markNotificationsAsRead()
    visible = false
    onDismiss("manual")
    return Unit
}
