package zendario.velronix

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.audiocache.clipRounded
import app.compose.widget.LoadingIcon
import app.ui.debounceClick
import colorutil.Palette
import shadow.commonShadow
import theme.AppTheme

private const val MIN_ASPECT_RATIO = 9f / 16f
private const val MAX_ASPECT_RATIO = 16f / 9f
/**
 * The default lies within the bounds: 0.5625 ≤ 0.75 ≤ about 1.78.
 */
private const val DEFAULT_ASPECT_RATIO = 3f / 4f

/**
 * The colour changes only over the top 30%. The final stop repeats gradientLower, so the remaining
 * 70% is solid.
 */
internal val PageBackgroundBrush =
    Brush.verticalGradient(
        colorStops =
            arrayOf(
                0f to Palette.gradientTop(),
                0.15f to Palette.gradientUpper(),
                0.3f to Palette.gradientLower(),
                1f to Palette.gradientLower(),
            ),
    )

@Composable
private fun ActionButton(
    text: String,
    isPrimary: Boolean = true,
    isLoading: Boolean = false,
    onInactiveClick: (() -> Unit)? = null,
    onClick: () -> Unit,
) {
    // onClick fires only for a primary button that is not loading
    val isActive = isPrimary && !isLoading

    val backgroundColor =
        if (isActive) {
            AppTheme.colors.primary
        } else {
            AppTheme.colors.surfaceVariant
        }

    val contentColor =
        if (isActive) {
            AppTheme.colors.onPrimary
        } else {
            AppTheme.colors.onSurface
        }

    // Order matters: padding comes first, so the shadow, clip, background and click area all sit
    // inside the 4dp inset (64dp - 2×4dp = 56dp tall). The clip comes before the background so the
    // fill is rounded.
    Box(
        modifier =
            Modifier
                .fillMaxWidth()
                .height(64.dp)
                .padding(4.dp)
                .commonShadow(28.dp)
                .clipRounded(28f)
                .background(backgroundColor)
                .debounceClick {
                    // While loading, taps are dropped entirely. A non-primary button never calls
                    // onClick, and only reaches onInactiveClick when one is supplied.
                    if (isActive) {
                        onClick()
                    } else if (!isLoading && onInactiveClick != null) {
                        onInactiveClick()
                    }
                },
        contentAlignment = Alignment.Center,
    ) {
        if (isLoading) {
            // Loading 인디케이터
            LoadingIcon(
                color = AppTheme.colors.onPrimary,
                size = 24.dp,
            )
        } else {
            Text(
                text = text,
                fontSize = 17.sp,
                fontWeight = FontWeight.W600,
                color = contentColor,
            )
        }
    }
}
