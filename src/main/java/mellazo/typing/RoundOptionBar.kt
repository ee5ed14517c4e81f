package mellazo.typing

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil3.compose.AsyncImage
import mellazo.quickaction.AIGeneratePicQuickActionOption
import theme.AppTheme

/**
 * The regenerate options of a round, one chip per advice. A tap reports the chip's index; while
 * actions are disabled the chips are dimmed and taps do nothing.
 */
@Composable
fun RoundOptionBar(
    advice: List<AIGeneratePicQuickActionOption>,
    isActionEnabled: Boolean,
    modifier: Modifier = Modifier,
    onAdviceClick: (Int) -> Unit,
) {
    LazyRow(
        modifier = modifier.fillMaxWidth().alpha(if (isActionEnabled) 1f else 0.4f),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        itemsIndexed(advice) { index, option ->
            Row(
                modifier = Modifier
                    .testTag("story_round_option_$index")
                    .background(AppTheme.colors.buttonBackground, RoundedCornerShape(18.dp))
                    .clickable(enabled = isActionEnabled) { onAdviceClick(index) }
                    .padding(horizontal = 12.dp, vertical = 8.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                when {
                    option.iconRes != null -> Image(painterResource(option.iconRes), null, Modifier.size(18.dp))
                    !option.iconUrl.isNullOrEmpty() -> AsyncImage(option.iconUrl, null, Modifier.size(18.dp))
                }
                if (option.iconRes != null || !option.iconUrl.isNullOrEmpty()) Spacer(Modifier.width(4.dp))
                Text(option.title.orEmpty(), color = AppTheme.colors.textPrimary, fontSize = 13.sp)
            }
        }
    }
}
