/*
 * Renders a confirmation card as a column with an optional title, a story summary, optional
 * content and an optional example hint, ending in a full-width 48dp button that runs onConfirm.
 * Two flags drive it: primary picks a shadowed surface card with 32dp corners or an outlined
 * transparent one with 24dp corners, and it also gates clicks, while loading swaps the button
 * label for a spinner. The second overload only renames parameters and forwards to the first.
 */
package chat.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.audiocache.UiHelpers
import app.chat.message.ConfirmCard
import app.ui.debounceClick
import shadow.commonShadow
import theme.AppTheme
import colorutil.Palette
import com.callelor.moment.home.HomeStringIds

@Composable
fun ConfirmCardItem(
    modifier: Modifier = Modifier,
    message: ConfirmCard,
    loading: Boolean = false,
    primary: Boolean = true,
    onConfirm: () -> Unit
){
    // The card style is applied before fillMaxWidth and padding, so the shadow, border and
    // background draw at the card's outer edge while the 16dp padding insets only the content.
    Column(
        modifier = modifier
            .then(
                if (primary) Modifier
                    .commonShadow(32.dp, Palette.shadowColor(), 4.dp, 12.dp)
                    .background(AppTheme.colors.surface, RoundedCornerShape(32.dp))
                else Modifier
                    .border(1.dp, AppTheme.colors.outline, RoundedCornerShape(24.dp))
                    .background(Color.Transparent, RoundedCornerShape(24.dp))
            )
            .fillMaxWidth()
            .padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
        horizontalAlignment = Alignment.Start
    ) {
        // Hides the title when it is null, empty or whitespace only; the ?: "" on the next line
        // only satisfies the String parameter type.
        if (!message.title.isNullOrBlank()) {
            Text(
                text = message.title ?: "",
                color = AppTheme.colors.onSurface,
                fontSize = 17.sp,
                fontWeight = FontWeight.W400,
                lineHeight = 26.sp
            )
        }
        // The summary is always shown, even when empty, so every card has at least this Text and
        // the button.
        Text(
            text = message.storySummary,
            color = AppTheme.colors.onSurface,
            fontSize = 17.sp,
            fontWeight = FontWeight.W500,
            lineHeight = 26.sp
        )
        // content is checked directly with isNotBlank, so only empty or whitespace text is skipped
        // here.
        if (message.content.isNotBlank()) {
            Text(
                text = message.content,
                color = AppTheme.colors.onSurface,
                fontSize = 17.sp,
                fontWeight = FontWeight.W500,
                lineHeight = 26.sp
            )
        }
        if (!message.example.isNullOrBlank()) {
            // The example is passed as a format argument into the localized hint string and drawn
            // in the placeholder color.
            Text(
                text = stringResource(HomeStringIds.home_ai_example_hint, message.example ?: ""),
                color = AppTheme.colors.placeholder,
                fontSize = 17.sp,
                lineHeight = 26.sp
            )
        }
        // The fill is surfaceVariant when primary or loading and outline otherwise, while clicks
        // follow primary alone; with primary false and loading true, the button shows the
        // surfaceVariant fill and a spinner but ignores taps.
        Box(
            modifier = UiHelpers.clipRounded(
                Modifier
                    .fillMaxWidth()
                    .height(48.dp), 24)
                .background(
                    if (primary || loading) AppTheme.colors.surfaceVariant else AppTheme.colors.outline
                )
                .debounceClick(enabled = primary, onClick = onConfirm),
            contentAlignment = Alignment.Center
        ) {
            if (loading) {
                CircularProgressIndicator(
                    modifier = Modifier.size(20.dp),
                    color = AppTheme.colors.surface,
                    strokeWidth = 2.dp
                )
            } else {
                // The label color follows primary only: surface on the primary fill, secondary
                // otherwise.
                Text(
                    text = stringResource(HomeStringIds.home_ai_next_step),
                    color = if (primary) AppTheme.colors.surface else AppTheme.colors.secondary,
                    fontSize = 15.sp,
                    fontWeight = FontWeight.Medium
                )
            }
        }
    }
}

/** [ConfirmCardItem] under the names the chat message list passes its card and flags by. */
@Composable
fun ConfirmCardItem(
    card: ConfirmCard,
    modifier: Modifier = Modifier,
    emphasize: Boolean = false,
    enabled: Boolean = true,
    onConfirm: () -> Unit
) {
    // Maps emphasize to loading and enabled to primary, so this overload's defaults (false, true)
    // match the first overload's defaults.
    ConfirmCardItem(
        modifier = modifier,
        message = card,
        loading = emphasize,
        primary = enabled,
        onConfirm = onConfirm
    )
}
