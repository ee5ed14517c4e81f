/*
 * Supplies composable content for a dialog's cancel and go-create text buttons, along with three
 * top-level setters for that dialog's style detail, loading and error message states. Each getter
 * wraps a private RowScope extension in a lambda, so a caller can pass it straight into a button's
 * RowScope content slot. The setters take MutableState<*> and cast it to a concrete type without a
 * check. Because of type erasure, a state of the wrong type is not rejected when it is written, so
 * callers must pass a holder of the matching type.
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
 * Text button contents used by the custom style detail dialog.
 */
object CustomStyleDetailDialogLambdas {
    /**
     * Builds a new lambda on every call, and it has to run inside a composition because its body
     * calls a composable.
     */
    fun getCancelButtonLambda(): @Composable RowScope.() -> Unit {
        return { cancelButtonContent() }
    }

    fun getGoCreateButtonLambda(): @Composable RowScope.() -> Unit {
        return { goCreateButtonContent() }
    }

    /**
     * The label is resolved with stringResource, so it follows the current locale and
     * configuration.
     */
    @Composable
    private fun RowScope.cancelButtonContent() {
        // Cancel uses the secondary text color and go-create uses the accent color, which marks
        // go-create as the primary action. Size, weight and line height are the same for both
        // buttons.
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
        // To keep the two buttons aligned, change these metrics together with cancelButtonContent.
        Text(
            text = stringResource(HomeStringIds.home_profile_go_create),
            color = AppTheme.colors().textAccent,
            fontSize = 15.sp,
            fontWeight = FontWeight.Medium,
            lineHeight = 22.sp,
        )
    }
}

/** Sets the custom style detail dialog's style detail state. */
@Suppress("UNCHECKED_CAST")
fun setDialogStyleDetail(state: androidx.compose.runtime.MutableState<*>, value: com.callelor.moment.home.page.zendario.customstyle.data.CustomStyleDetailData?) {
    (state as androidx.compose.runtime.MutableState<Any?>).value = value
}

/** Sets the custom style detail dialog's loading state. */
@Suppress("UNCHECKED_CAST")
fun setDialogLoading(state: androidx.compose.runtime.MutableState<*>, value: Boolean) {
    (state as androidx.compose.runtime.MutableState<Boolean>).value = value
}

/** Sets the custom style detail dialog's error message state; null clears it. */
@Suppress("UNCHECKED_CAST")
fun setDialogErrorMessage(state: androidx.compose.runtime.MutableState<*>, value: String?) {
    (state as androidx.compose.runtime.MutableState<String?>).value = value
}
