/*
 * Draws a full-width, pill-shaped "generate story" button made of a leading icon or spinner
 * followed by a bold centered label. The disabled flag swaps the background color and drops the
 * shadow, while the loading flag only swaps the icon for a spinner. No click handling is attached
 * here, so any interaction must come through the caller's modifier.
 */
package app.quatevik

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.ui.ComposeUtils
import shadow.CommonShadow
import theme.AppTheme
import colorutil.tint
import app.compose.widget.LoadingIcon
import dimens.AddStoryDimens
import com.callelor.moment.home.HomeDrawableIds
import com.callelor.moment.home.HomeStringIds

@Composable
public fun ConfirmStoryBtn(modifier: Modifier = Modifier, loading: Boolean, disabled: Boolean) {
    var modifier2 = modifier
    modifier2 = ComposeUtils.debugTestTag(modifier2, "story_confirm_generate_button")
    // The shadow is only drawn while the button is not disabled
    var modifier3 = if (disabled) Modifier else CommonShadow.commonShadow(Modifier)
    // The shadow comes before the height, width and background in the chain, so it wraps the whole
    // sized button.
    modifier2 = modifier2.then(modifier3)
    modifier2 = modifier2.height(AddStoryDimens.buttonHeight()).fillMaxWidth()
    // Only the background reacts to disabled; icon, spinner and text keep the primary content
    // color either way.
    var backgroundColor: Color = if (disabled) AppTheme.colors().disabledButtonBackground else AppTheme.colors().primaryButtonBackground
    // CircleShape on a wide, short box rounds both ends fully, giving a pill outline.
    modifier2 = modifier2.background(backgroundColor, CircleShape)
    Row(modifier = modifier2, horizontalArrangement = Arrangement.Center, verticalAlignment = Alignment.CenterVertically) {
        // A spinner replaces the icon while the story is being generated
        if (loading) {
            // The spinner uses the same 20.dp as the icon, so the label does not shift when
            // loading toggles.
            LoadingIcon(color = AppTheme.colors().primaryButtonContent, size = 20.dp)
        } else {
            // The null description marks the icon as decorative, since the label beside it carries
            // the meaning.
            Image(painter = painterResource(HomeDrawableIds.icon_ai_creator_new_right), contentDescription = null, modifier = Modifier.size(20.dp), colorFilter = tint(AppTheme.colors().primaryButtonContent))
        }
        var text = stringResource(HomeStringIds.home_generate_story)
        var textColor = AppTheme.colors().primaryButtonContent
        var sp = 17.sp
        var W600 = FontWeight.W600
        var alignT = TextAlign.Center
        // The 4.dp start padding is the only gap between icon and label, and the Row centers them
        // as one group.
        Text(text = text, modifier = Modifier.padding(start = 4.dp), color = textColor, fontSize = sp, fontWeight = W600, textAlign = alignT)
    }
}
