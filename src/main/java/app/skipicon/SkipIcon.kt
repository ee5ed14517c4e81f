package app.skipicon

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.callelor.moment.home.HomeStringIds

/** The splash page's "skip" pill, drawn at [alpha] (0 hides it). */
@Composable
fun SkipIcon(modifier: Modifier = Modifier, alpha: Float = 1f) {
    Box(
        modifier = modifier
            .alpha(alpha)
            .background(Color.Black.copy(alpha = 0.4f), RoundedCornerShape(14.dp))
            .padding(horizontal = 12.dp, vertical = 5.dp)
    ) {
        Text(stringResource(HomeStringIds.home_ai_skip), color = Color.White, fontSize = 13.sp, fontWeight = FontWeight.W500)
    }
}
