package app.deferred

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import androidx.lifecycle.VariantSuspendLambda
import coil3.compose.AsyncImage
import com.callelor.moment.common.upload.toDownloadUrl
import com.callelor.moment.home.page.zendario.customstyle.data.CustomStyleDetailData
import comment.ui.DispatchThunk2
import kotlinx.coroutines.CoroutineScope
import theme.AppTheme

/**
 * A custom style's detail as a dialog: the style is loaded (GET style/detail) and shown with its
 * cover and creator; go-create hands the style id to [onConfirm], cancel closes it.
 */
@Suppress("UNCHECKED_CAST")
@Composable
fun CustomStyleDetailDialog(
    styleId: String,
    creatorNickname: String,
    pageTopic: String,
    refer: String,
    pageId: String,
    onDismiss: () -> Unit,
    onConfirm: (String) -> Unit,
) {
    val detail = remember { mutableStateOf<CustomStyleDetailData?>(null) }
    val loading = remember { mutableStateOf(true) }
    val error = remember { mutableStateOf<String?>(null) }
    LaunchedEffect(styleId, block = VariantSuspendLambda(styleId, loading, error, detail, null, 20) as suspend CoroutineScope.() -> Unit)
    AlertDialog(
        onDismissRequest = onDismiss,
        title = { Text(detail.value?.styleShowName.orEmpty(), color = AppTheme.colors().textPrimary) },
        text = {
            Column {
                val cover = detail.value?.let { it.coverImage?.url ?: it.styleIcon }?.toDownloadUrl()
                if (cover != null) {
                    AsyncImage(cover, null, Modifier.size(200.dp).clip(RoundedCornerShape(20.dp)), contentScale = ContentScale.Crop)
                }
                Text(error.value ?: creatorNickname, color = AppTheme.colors().textSecondary)
            }
        },
        confirmButton = {
            TextButton(DispatchThunk2(styleId, pageTopic, refer, pageId, onConfirm as (Any?) -> Unit, detail) as () -> Unit, enabled = detail.value != null, content = CustomStyleDetailDialogLambdas.getGoCreateButtonLambda())
        },
        dismissButton = { TextButton(onDismiss, content = CustomStyleDetailDialogLambdas.getCancelButtonLambda()) },
    )
}
