package app.compose.widget

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.sp
import theme.AppTheme

/**
 * Look and action of one dialog button, drawn by widget.DialogButton. Unset colors fall back to
 * the button's own defaults there.
 */
data class ButtonConfig(
    val text: String = "",
    val textColor: Color = Color.Unspecified,
    val fontSize: TextUnit = 15.sp,
    val backgroundColor: Color = Color.Unspecified,
    val pressedColor: Color = Color.Unspecified,
    val borderColor: Color = Color.Unspecified,
    val disabledColor: Color = Color.Unspecified,
    val disabledTextColor: Color = Color.Unspecified,
    val fontWeight: FontWeight = FontWeight.W500,
    val enabled: Boolean = true,
    /** The button's tag for UI tests (debug builds only); none when null. */
    val testTag: String? = null,
    val onClick: () -> Unit = {},
) {
    companion object {
        @Composable
        fun defaultCancel(): ButtonConfig = ButtonConfig(
            textColor = AppTheme.colors.textPrimary,
            backgroundColor = AppTheme.colors.secondaryButton,
            pressedColor = AppTheme.colors.secondaryButtonPressed,
            borderColor = AppTheme.colors.secondaryButtonBorder,
        )

        @Composable
        fun defaultConfirm(): ButtonConfig = ButtonConfig(
            textColor = AppTheme.colors.surface,
            backgroundColor = AppTheme.colors.textPrimary,
            pressedColor = AppTheme.colors.primaryPressed,
        )

        /** The horizontal overlay's default buttons: [defaultCancel] and [defaultConfirm]. */
        @Composable
        fun cancel(): ButtonConfig = defaultCancel()

        @Composable
        fun confirm(): ButtonConfig = defaultConfirm()

        /** The confirming button of a dialog. */
        @Composable
        fun positive(text: String, clickListener: () -> Unit): ButtonConfig = defaultConfirm().copy(text = text, onClick = clickListener)

        /** The cancelling button of a dialog. */
        @Composable
        fun negative(text: String, clickListener: () -> Unit): ButtonConfig = defaultCancel().copy(text = text, onClick = clickListener)

        /** The cancelling button of a dialog, as [negative]. */
        @Composable
        fun cancelButton(text: String, onClick: () -> Unit): ButtonConfig = negative(text, onClick)

        /** The confirming button of a dialog, as [positive]. */
        @Composable
        fun confirmButton(text: String, onClick: () -> Unit): ButtonConfig = positive(text, onClick)

        /** The primary (confirming) button of a dialog, as [positive]. */
        @Composable
        fun primary(text: String = "", onClick: () -> Unit = {}): ButtonConfig = positive(text, onClick)

        /** The secondary (cancelling) button of a dialog, as [negative]. */
        @Composable
        fun secondary(text: String = "", onClick: () -> Unit = {}): ButtonConfig = negative(text, onClick)

        /** The confirming button's look, with no text or action of its own. */
        @Composable
        fun confirmStyle(): ButtonConfig = defaultConfirm()
    }
}
