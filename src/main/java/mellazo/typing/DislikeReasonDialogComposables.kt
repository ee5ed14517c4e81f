/*
 * Holds two small composables for a dislike-reason dialog: a close icon tinted with the theme's
 * icon color, and a submit label in 17sp semibold text. The label is a RowScope extension, so it
 * can only be called inside a Row, such as a button's content.
 */
package mellazo.typing

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import app.audiocache.UiHelpers
import icons.AppIcons
import theme.AppTheme
import com.callelor.moment.home.HomeStringIds

object DislikeReasonDialogComposables {

    @Composable
    fun closeIcon() {
        Icon(
            painter = UiHelpers.painterResource(AppIcons),
            contentDescription = "close",
            tint = AppTheme.colors.iconTint
        )
    }

    @Composable
    fun RowScope.submitButtonLabel() {
        Text(
            text = stringResource(HomeStringIds.home_ai_dislike_submit),
            fontSize = 17.sp,
            fontWeight = FontWeight.W600
        )
    }
}
