package app.compose.widget

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import theme.AppTheme

/** A round tick box: an outlined circle, filled with a check mark when [checked]. */
@Composable
fun RatioIcon(modifier: Modifier = Modifier, checked: Boolean, size: Dp) {
    Box(
        modifier = modifier
            .size(size)
            .clip(CircleShape)
            .then(
                if (checked) Modifier.background(AppTheme.colors.primary)
                else Modifier.border(1.dp, AppTheme.colors.textTertiary, CircleShape)
            ),
    ) {
        if (checked) {
            Icon(
                imageVector = Icons.Default.Check,
                contentDescription = null,
                tint = AppTheme.colors.onPrimary,
                modifier = Modifier.padding(size / 8),
            )
        }
    }
}
