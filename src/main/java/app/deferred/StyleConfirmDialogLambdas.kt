/*
 * Provides cancel and go-create button text for the style confirm dialog, with the same strings,
 * colors and metrics as CustomStyleDetailDialogLambdas. Each getter returns a lambda that calls a
 * private RowScope extension, and that lambda is meant for a button's content slot.
 */
package app.deferred

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import com.callelor.moment.common.CommonStrings
import com.callelor.moment.home.HomeStringIds
import theme.AppTheme

/**
 * Text button contents used by the style confirm dialog.
 */
object StyleConfirmDialogLambdas {
    /**
     * A fresh lambda is created on each call, and it must be invoked within a composition.
     */
    fun getCancelButtonLambda(): @Composable RowScope.() -> Unit {
        return { cancelButtonContent() }
    }

    fun getGoCreateButtonLambda(): @Composable RowScope.() -> Unit {
        return { goCreateButtonContent() }
    }

    @Composable
    private fun RowScope.cancelButtonContent() {
        // Uses the secondary color, which keeps cancel less prominent than the accent-colored
        // go-create label below.
        Text(
            text = stringResource(CommonStrings.common_cancel),
            color = AppTheme.colors().textSecondary,
            fontSize = 15.sp,
            fontWeight = FontWeight.Medium,
            lineHeight = 22.sp,
        )
    }

    @Composable
    private fun RowScope.goCreateButtonContent() {
        Text(
            text = stringResource(HomeStringIds.home_profile_go_create),
            color = AppTheme.colors().textAccent,
            fontSize = 15.sp,
            fontWeight = FontWeight.Medium,
            lineHeight = 22.sp,
        )
    }
}
