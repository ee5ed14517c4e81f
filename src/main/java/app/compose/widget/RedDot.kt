/*
 * Draws a count badge in the theme's error colour, and draws nothing when the count is zero or
 * negative.
 */
package app.compose.widget

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import theme.AppTheme

@Composable
fun RedDot(modifier: Modifier, size: Dp = 18.dp, count: Int) {
    if (count > 0) {
        Box(
            modifier = modifier
                .background(color = AppTheme.colors.error, shape = RoundedCornerShape(size))
                .defaultMinSize(size, size)
                .padding(horizontal = 4.dp),
            contentAlignment = Alignment.Center,
        ) {
            Text(
                text = if (count > 99) "99+" else "$count",
                color = AppTheme.colors.onError,
                fontSize = 11.sp,
                fontWeight = FontWeight.W600,
                textAlign = TextAlign.Center,
            )
        }
    }
}
