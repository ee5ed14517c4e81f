/*
 * Draws an animated follow-state pill whose width, tint, scale and icons come from Animatable
 * values remembered per key. When key changes, every remembered value resets and is seeded from
 * followed at that moment. When followed changes, a LaunchedEffect cancels any running animation
 * job and launches one of two animation blocks, chosen by direction. animState records the last
 * direction handled, so a repeated value starts nothing. The pill is composed only while
 * animCollapsed is true, and reading the Animatables makes each frame recompose with their current
 * values.
 */
package app.feed.gesture

import androidx.compose.animation.core.Animatable
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.scale
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import app.ui.ComposeUtils
import coil3.compose.AsyncImage
import com.callelor.moment.home.HomeDrawableIds
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import theme.AppTheme

@Composable
fun FollowStateButton(modifier: Modifier = Modifier, followed: Boolean, key: String) {
    // Captures followed once per key and never updates it. If followed is true, the pill starts
    // with icon size 0, tint alpha 0.5 and width 18; if false, it starts with 16, 1 and 28.
    val initOpen = remember(key) { followed }
    val animState = remember(key) { mutableStateOf(followed) }
    // Starts true only when the button is first shown unfollowed, so a followed button draws
    // nothing until animCollapsed becomes true.
    val animCollapsed = remember(key) { mutableStateOf(!initOpen) }
    // Keeps the launched job so that the next change of followed can cancel it.
    val animJob = remember(key) { mutableStateOf<Job?>(null) }
    val iconHeight = remember(key) { Animatable(if (initOpen) 0f else 16f) }
    val lineWidth = remember(key) { Animatable(0f) }
    val boxHeight = remember(key) { Animatable(if (initOpen) 0.5f else 1f) }
    val boxWidth = remember(key) { Animatable(if (initOpen) 18f else 28f) }
    val scaleX = remember(key) { Animatable(1f) }
    val scaleY = remember(key) { Animatable(1f) }

    // Cancel a running animation and start the one that matches the new follow state.
    LaunchedEffect(followed) {
        // Cancels an unfinished animation so that two blocks never write the same Animatables at
        // once.
        animJob.value?.takeIf { it.isActive }?.cancel()
        // Followed to unfollowed runs ToggleAnimationLambda. When animState already equals
        // followed, as on first composition, neither branch runs and no animation starts.
        if (animState.value && !followed) {
            animState.value = followed
            // The job is a child of the effect's scope, so it also ends when the effect restarts
            // or leaves composition.
            animJob.value = launch(
                block = ToggleAnimationLambda(scaleX, scaleY, animCollapsed, lineWidth, boxHeight, boxWidth, iconHeight)
            )
        } else if (!animState.value && followed) {
            // Unfollowed to followed runs FollowStateAnimationJob, which also receives the new
            // followed value.
            animState.value = followed
            animJob.value = launch(
                block = FollowStateAnimationJob(scaleX, scaleY, followed, animCollapsed, iconHeight, boxHeight, boxWidth, lineWidth)
            )
        }
    }

    if (animCollapsed.value) {
        // scaleX.value is used as the scale factor and scaleY.value as the alpha. Height is fixed
        // at 18dp and width follows boxWidth in dp.
        val debugModifier = ComposeUtils.debugTestTag(modifier, "feed_follow_button")
            .scale(scaleX.value)
            .alpha(scaleY.value)
            .height(18.dp)
            .width(boxWidth.value.dp)

        // Layers primary over surface. With boxHeight at 0.5, the pill shows half-strength primary
        // over the surface colour.
        val modifier = debugModifier
            .background(
                color = AppTheme.colors.surface,
                shape = CircleShape
            )
            .background(
                color = AppTheme.colors.primary.copy(alpha = boxHeight.value),
                shape = CircleShape
            )

        Box(
            modifier = modifier,
            contentAlignment = Alignment.Center
        ) {
            // Shows the unfollow icon only while its animated size is above zero, so animating the
            // size to 0 removes it.
            if (iconHeight.value > 0) {
                AsyncImage(
                    model = HomeDrawableIds.home_icon_story_unfollow,
                    modifier = Modifier.size(iconHeight.value.dp),
                    contentScale = ContentScale.Crop,
                    contentDescription = null,
                )
            }
            // lineWidth starts at 0, so the followed image stays hidden until an animation grows
            // it.
            if (lineWidth.value > 0) {
                Image(
                    modifier = Modifier.size(lineWidth.value.dp),
                    contentScale = ContentScale.Crop,
                    contentDescription = null,
                    painter = painterResource(id = HomeDrawableIds.home_icon_story_followed)
                )
            }
        }
    }
}
