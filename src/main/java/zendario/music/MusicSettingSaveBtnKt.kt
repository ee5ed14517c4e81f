/*
 * Draws a pill-shaped row with a tinted music-save icon followed by the caller's label, sized from
 * the add-story button height and at least 173 dp wide. It has no click handling of its own, so
 * any action must come in through the passed modifier.
 */
package zendario.music

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import theme.AppTheme
import dimens.AddStoryDimens
import app.ui.debugTestTag
import com.callelor.moment.home.HomeDrawableIds

@Composable
fun MusicSettingSaveBtn(modifier: Modifier, buttonText: String) {
  // The caller's modifier is applied before the test tag, size, background and padding. Its own
  // size and click settings therefore come first, and the 14 dp padding falls inside the circular
  // background.
  Row(
      modifier =
          modifier
              .debugTestTag("publish_music_save_button")
              .height(AddStoryDimens.buttonHeight())
              .widthIn(min = 173.dp)
              .background(color = AppTheme.colors.surface, shape = CircleShape)
              .padding(horizontal = 14.dp),
      horizontalArrangement = Arrangement.Center,
      verticalAlignment = Alignment.CenterVertically,
  ) {
    // The content description is null, so accessibility services skip the icon and read only the
    // label. The tint uses the same onSurface color as the text.
    Image(
        painter = painterResource(id = HomeDrawableIds.home_icon_music_save),
        contentDescription = null,
        modifier = Modifier.size(20.dp),
        alignment = Alignment.TopStart,
        colorFilter = ColorFilter.tint(color = AppTheme.colors.onSurface),
    )
    // The 4 dp start padding is the only gap between the icon and the label. The Center
    // arrangement keeps the pair centered when the 173 dp minimum width is wider than its content.
    Text(
        text = buttonText,
        modifier = Modifier.padding(start = 4.dp),
        color = AppTheme.colors.onSurface,
        fontSize = 17.sp,
        fontWeight = FontWeight.W600,
    )
  }
}
