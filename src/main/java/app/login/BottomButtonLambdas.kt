/*
 * Holds a composable slot lambda that draws a button label: full-width, centered text in the
 * theme's button text color at 17sp and weight 600.
 */
package app.login

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.sp
import theme.AppTheme

internal object BottomButtonLambdas {
    /**
     * The BoxScope argument is ignored, so only the Text's own modifier places the label.
     */
    val lambda: @Composable (BoxScope, String) -> Unit = { _, text ->
        Text(
            text = text,
            modifier = Modifier.fillMaxWidth(),
            color = AppTheme.colors.buttonText,
            fontSize = 17.sp,
            fontWeight = FontWeight.W600,
            textAlign = TextAlign.Center
        )
    }
}
