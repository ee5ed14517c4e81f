/*
 * Shows a loading pill centred in a full-screen dialog: a spinning LoadingIcon, the message and,
 * when showClose is true, a close icon that is the only thing that calls onDismiss. The dialog
 * ignores back presses, outside taps and its own dismiss requests, so nothing here hides it; it
 * stays as long as the caller keeps composing it. The second overload maps cancelable onto
 * showClose and leaves dimAmount at its default of zero. The preview shows the variant without a
 * close icon.
 */
package app.compose.widget

import android.view.Gravity
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.ui.debounceClick
import com.callelor.moment.common.R
import icons.AppIcons
import androidx.compose.ui.res.painterResource
import theme.AppTheme

/**
 * 通用的自定义Loading提示框组件。
 *
 * 特点：
 * - 自适应宽度，像提示框一样居中显示
 * - 左侧带旋转动画的加载Icon
 * - 组合展示内容（例如："保存中"）
 * - 右侧可选关闭Icon（点击后回调 onDismiss）
 *
 * @param message 加载文案内容
 * @param showClose 是否展示右侧关闭按钮
 * @param dimAmount 弹窗背景的遮罩程度
 * @param onDismiss 点击关闭按钮时的回调
 * @deprecated 使用 LoadingOverlay 替代，避免 FullScreenDialog 导致的路由动画和预测性返回问题
 */
@Deprecated("使用 LoadingOverlay 替代，避免 FullScreenDialog 导致的路由动画和预测性返回问题")
@Composable
fun LoadingDialog(
    message: String = stringResource(R.string.common_saving),
    showClose: Boolean = true,
    dimAmount: Float = 0f,
    onDismiss: () -> Unit,
) {
    // With fullscreen on and usePlatformDefaultWidth off, the Box below gets the whole window to
    // centre in, and the default dimAmount of 0 leaves the screen behind the pill undimmed.
    FullScreenDialog(
        dismissOnBackPress = false, // 加载状态不允许返回键关闭
        dismissOnClickOutside = false, // 加载状态不允许点击外部关闭
        fullscreen = true,
        dimAmount = dimAmount,
        usePlatformDefaultWidth = false,
        // 只有关闭按钮会触发 onDismiss
        onDismissRequest = {},
        gravity = Gravity.CENTER,
    ) {
        // Filling the dialog lets Alignment.Center put the pill in the middle whatever its own
        // width is.
        Box(
            modifier = Modifier.fillMaxSize(),
            contentAlignment = Alignment.Center,
        ) {
            // Modifier order matters here: clip before background paints the rounded shape, the
            // padding sits inside that shape, and widthIn comes after the padding, so the 260dp
            // cap limits only the content and the whole pill can reach 292dp wide (260 plus 16 on
            // each side).
            Row(
                modifier = Modifier
                    .clip(RoundedCornerShape(16.dp))
                    .background(AppTheme.colors.toastBackground)
                    .padding(horizontal = 16.dp, vertical = 12.dp)
                    .widthIn(min = 0.dp, max = 260.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                LoadingIcon(
                    color = AppTheme.colors.toastContent,
                    size = 24.dp,
                )
                // With weight(1f, fill = false), a long message shrinks or wraps into the space
                // left after the two 24dp icons instead of pushing the close icon out, while a
                // short message keeps its natural width.
                Text(
                    text = message,
                    modifier = Modifier
                        .padding(start = 8.dp)
                        .weight(1f, fill = false),
                    color = AppTheme.colors.toastContent,
                    fontSize = 15.sp,
                    fontWeight = FontWeight.W500,
                )
                if (showClose) {
                    // The icon is tinted with the same toastContent colour as the text and
                    // spinner, and it is the only element wired to onDismiss.
                    Image(
                        painter = painterResource(AppIcons.close),
                        contentDescription = stringResource(R.string.common_close),
                        modifier = Modifier
                            .size(24.dp)
                            .debounceClick { onDismiss() },
                        colorFilter = ColorFilter.tint(AppTheme.colors.toastContent),
                    )
                } else {
                    // The spacer keeps the trailing 24dp slot the close icon would fill, so the
                    // pill keeps a matching margin opposite the 24dp spinner.
                    Spacer(modifier = Modifier.width(24.dp))
                }
            }
        }
    }
}

/** [LoadingDialog] with [cancelable] as whether the close icon shows. */
@Deprecated("使用 LoadingOverlay 替代，避免 FullScreenDialog 导致的路由动画和预测性返回问题")
@Composable
fun LoadingDialog(
    cancelable: Boolean,
    message: String = stringResource(R.string.common_saving),
    onDismiss: () -> Unit,
) = LoadingDialog(message = message, showClose = cancelable, onDismiss = onDismiss)

/**
 * Lets the pill be previewed in the editor.
 */
@Preview
@Composable
fun LoadingDialogPreview() {
    // This renders the spacer layout, and the message falls back to the common_saving string.
    LoadingDialog(showClose = false, onDismiss = {})
}
