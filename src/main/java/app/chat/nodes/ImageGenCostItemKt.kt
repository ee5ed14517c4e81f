/*
 * Shows a caller-supplied string centered in a padded, full-width box in the theme's secondary
 * text color; the preview composes it with a sample message.
 */
package app.chat.nodes

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import theme.AppTheme

@Preview(showBackground = true)
@Composable
fun ImageGenCostItemPreview() {
    ImageGenCostItem(
        content = "本次创作消耗 2 枚松果，充值后可解锁剩余作品",
    )
}

@Composable
fun ImageGenCostItem(content: String) {
    // Padding comes before fillMaxWidth, so the centered content spans the width less 20dp per
    // side.
    Box(
        modifier = Modifier
            .padding(horizontal = 20.dp, vertical = 24.dp)
            .fillMaxWidth(),
        contentAlignment = Alignment.Center,
    ) {
        // Long content wraps, since no line limit is set.
        Text(
            text = content,
            color = AppTheme.colors.textSecondary,
            fontSize = 13.sp,
            fontWeight = FontWeight.W500,
        )
    }
}
