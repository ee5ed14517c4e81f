package riveicon

import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import theme.AppTheme

/** The "now playing" mark after a playing item's name: three bars rising and falling in turn. */
@Composable
fun MusicRiveIcon() {
    val transition = rememberInfiniteTransition(label = "musicIcon")
    Row(
        modifier = Modifier.padding(start = 4.dp).size(16.dp),
        horizontalArrangement = Arrangement.spacedBy(2.dp, Alignment.CenterHorizontally),
        verticalAlignment = Alignment.Bottom,
    ) {
        repeat(3) { bar ->
            val height = transition.animateFloat(
                initialValue = 0.3f,
                targetValue = 1f,
                animationSpec = infiniteRepeatable(tween(400, delayMillis = bar * 130), RepeatMode.Reverse),
                label = "musicBar$bar",
            )
            Box(
                Modifier
                    .width(3.dp)
                    .fillMaxHeight(height.value)
                    .background(AppTheme.colors.primary, RoundedCornerShape(1.5.dp))
            )
        }
    }
}
