package halo

import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.unit.Dp
import theme.AppTheme

/** The glow over a picture that is being made: a soft pulsing light filling the card. */
@Composable
fun HaloRiveAnimFilled(width: Dp, height: Dp) {
    val transition = rememberInfiniteTransition(label = "halo")
    val pulse = transition.animateFloat(
        initialValue = 0.3f,
        targetValue = 0.8f,
        animationSpec = infiniteRepeatable(tween(1200), RepeatMode.Reverse),
        label = "haloPulse",
    )
    Box(
        Modifier
            .size(width, height)
            .alpha(pulse.value)
            .background(Brush.radialGradient(listOf(AppTheme.colors.primary.copy(alpha = 0.35f), AppTheme.colors.primary.copy(alpha = 0f))))
    )
}
