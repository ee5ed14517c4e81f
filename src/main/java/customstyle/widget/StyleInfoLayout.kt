/*
 * Draws a full-screen style info page: a fixed 44dp title bar with a circular close button on the
 * left, a centred title and an optional trailing slot on the right, then either a loading spinner
 * or the header and body content centred in the remaining height, then an optional footer and a
 * bottom gap above the navigation bar. Callers supply the close action and the contents of each
 * slot.
 */
package customstyle.widget

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.audiocache.UiHelpers
import app.ui.debounceClick
import com.callelor.moment.common.R.drawable as DrawableIds
import com.callelor.moment.home.HomeStringIds
import theme.AppTheme

/**
 * 风格信息页公共布局：标题栏、关闭按钮、加载态与底部区域。
 */
@Composable
internal fun StyleInfoLayout(
    onBack: () -> Unit,
    modifier: Modifier = Modifier,
    trailingContent: (@Composable BoxScope.() -> Unit)? = null,
    isLoading: Boolean = false,
    headerContent: (@Composable () -> Unit)? = null,
    bodyContent: (@Composable () -> Unit)? = null,
    footerContent: (@Composable () -> Unit)? = null,
) {
    // Status bar padding comes after the background, so the background colour also fills the area
    // behind the status bar while the content starts below it.
    Column(
        modifier = modifier
            .fillMaxSize()
            .background(AppTheme.colors.background)
            .statusBarsPadding(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The three children overlap in this Box and are placed only by alignment, so the title
        // stays centred across the full width however wide the close button or the trailing slot
        // are.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(44.dp)
        ) {
            Box(
                modifier = Modifier
                    .align(Alignment.CenterStart)
                    .padding(start = 16.dp)
            ) {
                // Shadow comes before clip so the soft shadow is drawn outside the 36dp circle,
                // and clip comes before background so the fill is a circle.
                Box(
                    modifier = Modifier
                        .size(36.dp)
                        .shadow(
                            elevation = 8.dp,
                            shape = CircleShape,
                            ambientColor = AppTheme.colors.shadow
                                .copy(alpha = 0.08f)
                        )
                        .clip(CircleShape)
                        .background(AppTheme.colors.circleBackground)
                        .debounceClick(
                            onClick = { onBack() }
                        ),
                    contentAlignment = Alignment.Center
                ) {
                    Icon(
                        painter = painterResource(DrawableIds.common_icon_close),
                        contentDescription = "关闭",
                        modifier = Modifier.size(20.dp),
                        tint = AppTheme.colors.onSurface
                    )
                }
            }
            Text(
                text = stringResource(HomeStringIds.home_style_info_title),
                modifier = Modifier.align(Alignment.Center),
                color = AppTheme.colors.onSurface,
                fontSize = 17.sp,
                fontWeight = FontWeight.W600
            )
            // Without trailing content nothing is placed on the right side, and the title keeps
            // its position.
            trailingContent?.let {
                Box(
                    modifier = Modifier
                        .align(Alignment.CenterEnd)
                        .padding(end = 16.dp),
                    content = it
                )
            }
        }

        // The two weight(1f) spacers share the height the Column has left after the title bar,
        // footer and bottom gap, so whatever sits between them is centred vertically in that
        // space; for example, 600dp left over and a 32dp spinner gives 284dp above and 284dp
        // below.
        if (isLoading) {
            Spacer(modifier = Modifier.weight(1f))
            CircularProgressIndicator(
                modifier = Modifier.size(32.dp),
                color = AppTheme.colors.primary,
                strokeWidth = 3.dp
            )
            Spacer(modifier = Modifier.weight(1f))
        } else {
            Spacer(modifier = Modifier.weight(1f))
            // The 24dp gap is still drawn when the header or body content is null.
            headerContent?.invoke()
            UiHelpers.spacerHeight(24f, Modifier)
            bodyContent?.invoke()
            Spacer(modifier = Modifier.weight(1f))
        }

        // The footer sits below the lower weighted spacer, so it stays at the bottom in both the
        // loading and the loaded state.
        footerContent?.invoke()

        // The navigation bar inset is added on top of the 12dp height, which keeps the footer 12dp
        // above the system navigation bar.
        Spacer(
            modifier = Modifier
                .windowInsetsPadding(WindowInsets.navigationBars)
                .height(12.dp)
        )
    }
}

/**
 * Runs the given back action and returns its Unit result typed as Any; on the JVM this function is
 * exposed under the name invokeBackAction.
 */
@JvmName("invokeBackAction")
internal fun invokeLayoutBackAction(onBack: () -> Unit): Any = onBack()
