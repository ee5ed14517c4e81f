package widget

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color

/**
 * A vertical fade from [startColor] to [endColor], top to bottom; reversed when not [isTop].
 * [content] is drawn over the fade.
 */
@Composable
fun MaskView(
    modifier: Modifier = Modifier,
    isTop: Boolean,
    startColor: Color,
    endColor: Color,
    content: @Composable BoxScope.() -> Unit = {},
) {
    val colors = if (isTop) listOf(startColor, endColor) else listOf(endColor, startColor)
    Box(modifier.background(Brush.verticalGradient(colors)), content = content)
}

/** A vertical fade from [topColor] at the top to [bottomColor] at the bottom. */
@Composable
fun MaskView(
    modifier: Modifier = Modifier,
    topColor: Color,
    bottomColor: Color,
) {
    MaskView(modifier, isTop = true, startColor = topColor, endColor = bottomColor)
}
