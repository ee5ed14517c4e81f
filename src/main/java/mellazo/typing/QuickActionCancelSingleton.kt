/*
 * Supplies the cancel-button content as a RowScope composable. It also keeps it as a stored lambda
 * that calls the composable, so callers can pass the same lambda object to any RowScope content
 * slot.
 */
package mellazo.typing

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import app.picker.AutoFitText
import com.callelor.moment.common.CommonStrings
import theme.AppTheme

/**
 * Cached content of the cancel button
 */
object QuickActionCancelSingleton {

    /**
     * Cancel label, auto-fitted between 10sp and 15sp
     */
    @Composable
    fun RowScope.cancelButtonContent() {
        val txt = stringResource(CommonStrings.common_cancel)
        // The label is drawn in the accent color.
        AutoFitText(
            text = txt,
            maxFontSize = 15.sp,
            minFontSize = 10.sp,
            fontWeight = FontWeight.W600,
            color = AppTheme.colors.accent
        )
    }

    /**
     * Get cancel button lambda
     */
    val cancelButtonLambda: @Composable (RowScope.() -> Unit) = {
        cancelButtonContent()
    }
}
