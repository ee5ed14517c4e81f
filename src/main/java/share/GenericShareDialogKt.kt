@file:JvmName("GenericShareDialogKt")

package share

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.tooling.preview.Preview
import androidx.lifecycle.viewmodel.compose.viewModel
import sharedialog.ShareDialogContent
import app.tabs2.TabItem

/**
 * 分享弹窗组件
 * @param initialShareData 初始分享选项
 * @param onDismiss 关闭回调
 */
@Composable
fun GenericShareDialog(
    initialShareData: List<TabItem>,
    onDismiss: () -> Unit
) {
    // viewModel() returns the instance held by the current ViewModelStoreOwner, so the same one is
    // kept across recompositions.
    val payloadOps: CommentAuthorEffectHandler = viewModel()

    // 收集分享选项数据
    val shareItems = payloadOps.items.collectAsState()

    // 初始化分享数据
    LaunchedEffect(Unit) {
        // Keyed on Unit, so it runs once on entering composition. Later changes to
        // initialShareData are not applied again.
        payloadOps.coroutine(initialShareData, onDismiss)
    }

    // 显示分享弹窗内容
    ShareDialogContent(
        tabItems = shareItems.value,
        onItemSelected = { item -> if (item.isSelected()) payloadOps.onItemSelected?.invoke() },
        onDismiss = onDismiss
    )
}

/**
 * 分享弹窗组件的预览
 */
@Preview
@Composable
fun GenericShareDialogPreview() {
    GenericShareDialog(emptyList()) { }
}

/** A callback of the preview, which does nothing. */
fun previewLambda0(): Any = Unit

/** GenericShareDialog's restart: composes it again with the same arguments. */
@Composable
fun shareDialogContent(initialShareData: List<TabItem>, onDismiss: () -> Unit, changed: Int): Unit? {
    GenericShareDialog(initialShareData, onDismiss)
    return Unit
}

/** Restart of [GenericShareDialogPreview]. */
fun previewLambda1(changed: Int, composer: androidx.compose.runtime.Composer, force: Int): Any {
    val content: @Composable () -> Unit = { GenericShareDialogPreview() }
    @Suppress("UNCHECKED_CAST")
    (content as (androidx.compose.runtime.Composer, Int) -> Unit)(composer, changed or 1)
    return Unit
}

/** An item of the sheet was used: the handler's close callback runs. */
fun onVisibilityChanged(handler: CommentAuthorEffectHandler, item: TabItem): Any {
    handler.onItemSelected?.invoke()
    return Unit
}
