/*
 * Draws an image resource that turns one full circle per second, tinted with the given colour. An
 * infinite transition moves rotationAngle linearly from 0 to 360 degrees and restarts, and the
 * Image applies that angle through rotate after sizing. The second overload only renames the
 * colour parameter to tint, and it always uses the default icon.
 */
package app.compose.widget

import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import colorutil.tint
import icons.AppIcons

/**
 * 可自转的 Loading Icon。
 */
@Composable
fun LoadingIcon(
    modifier: Modifier = Modifier,
    icon: Int = AppIcons.loadingRes(),
    color: Color,
    size: Dp = 32.dp,
) {
    // Because the transition is remembered, the spin carries on through recompositions instead of
    // starting again from 0.
    val infiniteTransition = rememberInfiniteTransition(label = "loading_rotation")

    // Linear easing with Restart hides the jump from 360 back to 0, because both angles draw the
    // same; for example, 250ms into a cycle the icon sits at 90 degrees.
    val rotationAngle by infiniteTransition.animateFloat(
        initialValue = 0f,
        targetValue = 360f,
        animationSpec = infiniteRepeatable(
            animation = tween(1000, easing = LinearEasing),
            repeatMode = RepeatMode.Restart,
        ),
        label = "rotation_angle",
    )

    // The caller's modifier comes first, then size, and rotate comes last, so the icon turns about
    // the centre of its size box.
    Image(
        painter = painterResource(icon),
        contentDescription = "Loading",
        modifier = modifier
            .size(size)
            .rotate(rotationAngle),
        colorFilter = tint(color),
    )
}

/** [LoadingIcon] under the colour's name the music item and the single feed pass it by. */
@Composable
fun LoadingIcon(
    modifier: Modifier = Modifier,
    tint: Color,
    size: Dp = 32.dp,
) = LoadingIcon(modifier = modifier, color = tint, size = size)
