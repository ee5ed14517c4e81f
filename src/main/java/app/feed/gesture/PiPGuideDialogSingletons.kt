/*
 * Holds the content of the guide dialog's "got it" button as one shared lambda, so every call site
 * reuses the same instance.
 */
package app.feed.gesture

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.callelor.moment.common.CommonStrings
import theme.AppTheme

/** 引导弹窗"知道了"按钮内容的单例 lambda。 */
internal object PiPGuideDialogSingletons {
    /**
     * It is a RowScope extension so it fits a Button content slot. Its text color comes from the
     * theme, with a fixed 19sp, W600 weight and 10dp vertical padding.
     */
    val GotItButtonContent: @Composable RowScope.() -> Unit = {
        Text(
            text = stringResource(CommonStrings.common_got_it),
            modifier = Modifier.padding(horizontal = 0.dp, vertical = 10.dp),
            color = AppTheme.colors.buttonText,
            fontSize = 19.sp,
            fontWeight = FontWeight.W600,
        )
    }
}
