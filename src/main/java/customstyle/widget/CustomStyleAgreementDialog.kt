/*
 * Shows the custom style agreement as a vertical overlay with a title, a description paragraph and
 * a single confirm button that calls onAgree. A helper re-runs the dialog with a given Composer
 * and its captured onAgree callback. Another helper returns Unit as an empty default action.
 */
package customstyle.widget

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import app.compose.widget.ButtonConfig
import com.callelor.moment.home.HomeStringIds
import overlay.StandardVerticalOverLay
import theme.AppTheme

@Composable
fun CustomStyleAgreementDialog(
    onAgree: () -> Unit
) {
    LaunchedEffect(Unit) {
        // No popup_show report names this dialog, so nothing is posted.
    }

    // onDismissRequest is empty, so back presses and outside taps do nothing, and onAgree is the
    // only action the dialog reports.
    StandardVerticalOverLay(
        headline = stringResource(HomeStringIds.home_style_agreement_title),
        headlineColor = AppTheme.colors.textPrimary,
        descriptionContent = {
            Text(
                text = stringResource(HomeStringIds.home_style_agreement_desc),
                modifier = Modifier.fillMaxWidth(),
                color = AppTheme.colors.textSecondary,
                fontSize = 15.sp,
                fontWeight = FontWeight.W400,
                lineHeight = 22.sp
            )
        },
        confirmButton = ButtonConfig(
            text = stringResource(HomeStringIds.home_style_agreement_confirm),
            backgroundColor = AppTheme.colors.primary,
            fontSize = 15.sp,
            textColor = AppTheme.colors.textPrimary,
            disabledColor = AppTheme.colors.disabled,
            disabledTextColor = AppTheme.colors.textSecondary,
            fontWeight = FontWeight.W500,
            onClick = onAgree
        ),
        onDismissRequest = {}
    )
}

/** The agreement dialog's empty default action (ProviderDispatch kind 27). */
fun emptyUnitAction(): Any = Unit

/** Restart of [CustomStyleAgreementDialog] with its captured arguments. */
fun renderAgreementDialog(onAgree: () -> Unit, changed: Int, composer: Composer, force: Int): Any {
    // Wraps the dialog in a lambda so it can be called directly with an explicit Composer.
    val content: @Composable () -> Unit = { CustomStyleAgreementDialog(onAgree) }
    // Invokes the composable through its (Composer, Int) form with the caller's composer, with the
    // lowest bit of changed always set. The force argument does not affect the call.
    @Suppress("UNCHECKED_CAST")
    (content as (Composer, Int) -> Unit)(composer, changed or 1)
    // Gives back Unit to satisfy the Any return type.
    return Unit
}
