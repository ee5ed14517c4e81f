package shadow

import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.dropShadow
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shadow
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.deeplink.dp2px
import theme.AppTheme

/**
 * 统一设置组件字体阴影: 阴影色取自主题
 */
@Composable
fun TextShadowStyle(): TextStyle {
    val shadowColor = AppTheme.colors.shadow
    return TextStyle(
        shadow = Shadow(
            color = shadowColor,
            offset = Offset(0f, 1.dp2px),
            blurRadius = 2.dp2px
        )
    )
}

/**
 * 主题阴影扩展函数 - 圆形
 * @param color 可选阴影颜色，默认使用主题阴影色
 * @return 应用阴影后的 Modifier
 */
@Composable
fun Modifier.commonShadow(
    color: Color = AppTheme.colors.shadow
): Modifier {
    // Same 2dp downward offset and 12dp blur as the defaults of the rounded-corner overload.
    return this.dropShadow(
        shape = CircleShape
    ) {
        // The this. prefix is needed because the parameter color hides the shadow scope property
        // of the same name.
        this.color = color
        offset = Offset(0f, 2.dp.toPx())
        radius = 12.dp.toPx()
        // Spread 0 keeps the shadow the size of the shape before blur.
        spread = 0f
    }
}

/** The shadow extensions called as functions of the modifier they extend. */
object CommonShadow {
    /** [Modifier.commonShadow] with the theme's default colour. */
    @Composable
    fun commonShadow(modifier: Modifier): Modifier = modifier.commonShadow()

    /** [Modifier.commonShadow] with rounded corners of [cornerRadius] and the theme's defaults. */
    @Composable
    fun commonShadow(modifier: Modifier, cornerRadius: Dp): Modifier = modifier.commonShadow(cornerRadius)

    /** [shadow.TextShadowStyle], the theme's text shadow. */
    @Composable
    fun TextShadowStyle(): TextStyle = shadow.TextShadowStyle()
}

/**
 * 主题阴影扩展函数 - 可设圆角、偏移与模糊半径的完整版本
 */
@Composable
fun Modifier.commonShadow(
    cornerRadius: Dp,
    color: Color = AppTheme.colors.shadow,
    shadowOffset: Dp = 2.dp,
    blurRadius: Dp = 12.dp
): Modifier {
    return this.dropShadow(
        shape = RoundedCornerShape(cornerRadius)
    ) {
        this.color = color
        // Offset is vertical only; x stays 0, so the shadow always falls straight down.
        offset = Offset(0f, shadowOffset.toPx())
        radius = blurRadius.toPx()
        spread = 0f
    }
}

/**
 * 通用顶部圆角阴影扩展函数
 * @param cornerRadius 圆角半径
 * @param color 阴影颜色，默认使用主题阴影色
 * @return 应用阴影后的 Modifier
 */
@Composable
fun Modifier.commonTopShadow(
    cornerRadius: Dp,
    color: Color = AppTheme.colors.shadow
): Modifier {
    // Only the top corners take cornerRadius; the bottom corners stay square.
    return this.dropShadow(
        shape = RoundedCornerShape(
            topStart = cornerRadius,
            topEnd = cornerRadius
        )
    ) {
        this.color = color
        offset = Offset(0f, 2.dp.toPx())
        radius = 12.dp.toPx()
        spread = 0f
    }
}
