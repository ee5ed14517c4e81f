package sharedialog

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.compose.widget.FullScreenDialog
import app.feed.dialog.GestureHandler
import app.picker.ClickLambda
import app.picker.ShareItemCard
import app.tabs2.TabItem
import app.ui.debounceClick
import app.ui.debugTestTag
import com.callelor.moment.common.CommonStrings
import theme.AppTheme
import kotlin.math.roundToInt

/**
 * The share sheet: the share items in rows of five and a cancel button. Dragging the sheet down past 60dp
 * closes it. [onPreviewDismiss] runs once when the sheet shows.
 */
@Composable
fun ShareDialogContent(
    shareItems: List<TabItem>,
    onShareItemClicked: (TabItem) -> Unit,
    onDismiss: () -> Unit,
    onPreviewDismiss: (() -> Unit)? = null
) {
    val density = LocalDensity.current
    val dragOffset = remember { mutableFloatStateOf(0f) }
    val draggedAway = remember { mutableStateOf(false) }
    LaunchedEffect(Unit) { onPreviewDismiss?.invoke() }
    LaunchedEffect(draggedAway.value) { if (draggedAway.value) onDismiss() }
    FullScreenDialog(onDismissRequest = onDismiss) {
        Column(
            modifier = Modifier
                .debugTestTag("share_panel")
                .offset { IntOffset(0, dragOffset.floatValue.roundToInt()) }
                .fillMaxWidth()
                .background(AppTheme.colors.sheetBackground, RoundedCornerShape(topStart = 24.dp, topEnd = 24.dp))
                .pointerInput(Unit, GestureHandler(density, dragOffset, draggedAway, 1))
                .navigationBarsPadding()
                .padding(vertical = 16.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            FlowRow(
                modifier = Modifier.fillMaxWidth().padding(horizontal = 12.dp),
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                maxItemsInEachRow = 5
            ) {
                shareItems.forEach { item ->
                    key(item.name) { ShareItemCard(item, ClickLambda(onShareItemClicked, item, 0) as () -> Unit) }
                }
            }
            Box(
                modifier = Modifier
                    .debugTestTag("share_panel_cancel")
                    .padding(top = 12.dp, start = 16.dp, end = 16.dp)
                    .fillMaxWidth()
                    .height(48.dp)
                    .background(AppTheme.colors.fillSecondary, RoundedCornerShape(24.dp))
                    .debounceClick { onDismiss() },
                contentAlignment = Alignment.Center
            ) {
                Text(
                    text = stringResource(CommonStrings.common_cancel),
                    color = AppTheme.colors.textPrimary,
                    fontSize = 16.sp
                )
            }
        }
    }
}

/** [ShareDialogContent] under the names the generic share dialog passes its items and item callback by. */
@Composable
fun ShareDialogContent(
    tabItems: List<TabItem>,
    onItemSelected: (TabItem) -> Unit,
    onDismiss: () -> Unit
) {
    ShareDialogContent(shareItems = tabItems, onShareItemClicked = onItemSelected, onDismiss = onDismiss)
}
