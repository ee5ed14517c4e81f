/*
 * Holds one shared composable body for the style result screen while it is generating. The body
 * fills the available box with a Rive halo animation and shows a localized progress hint.
 */
package customstyle.widget

import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.sp
import com.callelor.moment.home.HomeStringIds
import theme.AppTheme
import halo.HaloRiveAnimFilled

internal object StyleResultScreenSingletons {
    /**
     * The animation takes maxWidth and maxHeight from the enclosing constraints. The hint Text
     * comes after it, so it is drawn on top of the animation.
     */
    val content: @Composable BoxWithConstraintsScope.() -> Unit = {
        HaloRiveAnimFilled(width = maxWidth, height = maxHeight)
        val hint = stringResource(HomeStringIds.home_style_generating_progress)

        Text(
            text = hint,
            color = AppTheme.colors.primary,
            fontSize = 17.sp,
            lineHeight = 24.sp,
            fontWeight = FontWeight.W500,
            textAlign = TextAlign.Center
        )
    }
}
