package app.quatevik

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.animation.core.AnimationSpec
import androidx.compose.animation.core.spring
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.Edit
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.zendario.enrich.SheetExpanded
import app.zendario.enrich.SheetValue2
import com.callelor.moment.common.bean.zendario.QuateVikItem
import theme.AppTheme

/**
 * Shared pieces of the style sheet: the spring the sheet settles back with after a drag, and the
 * small callbacks the merged lambdas hand their actions to.
 */
object QuateVikWidgets {

    /** Spring used when the sheet snaps back to the expanded anchor. */
    val dragSpringSpec: AnimationSpec<Float> = spring()

    @JvmStatic
    fun runDismiss(action: () -> Unit): Any {
        action()
        return Unit
    }

    @JvmStatic
    fun runAction(action: () -> Unit): Any {
        action()
        return Unit
    }

    @JvmStatic
    fun invokeCallback(action: () -> Unit): Any {
        action()
        return Unit
    }

    /** Grid key: the item index itself. */
    @JvmStatic
    fun identityValue(index: Int): Any = index

    /** Grid content type: the item index itself. */
    @JvmStatic
    fun identityIndex(index: Int): Any = index

    /** The sheet is shown and no longer closing (StateThunk case 5). */
    @JvmStatic
    fun onSheetOpened(sheetVisible: androidx.compose.runtime.MutableState<Boolean>, closing: androidx.compose.runtime.MutableState<Boolean>): Any {
        sheetVisible.value = true
        closing.value = false
        return Unit
    }

    /**
     * The style sheet's panel (AnimatedContentLambda kind 1): the title with a close button, one
     * row per style (tap selects, the pen edits, the bin deletes), an add row and the content
     * slot. It is [maxHeight] dp tall when expanded and [minHeight] dp otherwise.
     */
    @Suppress("UNCHECKED_CAST", "UNUSED_PARAMETER")
    @JvmStatic
    fun renderAnimatedContent(
        sheetValue: SheetValue2,
        styles: List<QuateVikItem>,
        title: String,
        minHeight: Float,
        maxHeight: Float,
        visible: Boolean,
        onDismiss: () -> Unit,
        onSelect: (QuateVikItem) -> Unit,
        onEdit: (QuateVikItem) -> Unit,
        onDelete: (QuateVikItem) -> Unit,
        onAdd: () -> Unit,
        onClose: () -> Unit,
        content: @Composable () -> Unit,
        scope: AnimatedVisibilityScope,
        composer: Composer,
        changed: Int,
    ): Any {
        val body: @Composable () -> Unit = {
            StyleSheetPanel(sheetValue, styles, title, minHeight, maxHeight, onSelect, onEdit, onDelete, onAdd, onClose, content)
        }
        (body as (Composer, Int) -> Unit)(composer, changed or 1)
        return Unit
    }

    @Composable
    private fun StyleSheetPanel(
        sheetValue: SheetValue2,
        styles: List<QuateVikItem>,
        title: String,
        minHeight: Float,
        maxHeight: Float,
        onSelect: (QuateVikItem) -> Unit,
        onEdit: (QuateVikItem) -> Unit,
        onDelete: (QuateVikItem) -> Unit,
        onAdd: () -> Unit,
        onClose: () -> Unit,
        content: @Composable () -> Unit,
    ) {
        Column(
            Modifier
                .fillMaxWidth()
                .height((if (sheetValue == SheetExpanded) maxHeight else minHeight).dp)
                .background(AppTheme.colors.backgroundPrimary, RoundedCornerShape(topStart = 24.dp, topEnd = 24.dp))
                .padding(16.dp)
        ) {
            Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
                Text(title, Modifier.weight(1f), color = AppTheme.colors.textPrimary, fontSize = 17.sp)
                Icon(Icons.Default.Close, null, Modifier.testTag("style_sheet_close").clickable(onClick = onClose), tint = AppTheme.colors.textPrimary)
            }
            LazyColumn(Modifier.weight(1f).fillMaxWidth()) {
                items(styles) { style ->
                    Row(
                        Modifier.fillMaxWidth().clickable { onSelect(style) }.padding(vertical = 12.dp),
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        Text(style.style_show_name ?: style.styleName.orEmpty(), Modifier.weight(1f), color = AppTheme.colors.textPrimary)
                        Icon(Icons.Default.Edit, null, Modifier.clickable { onEdit(style) }.padding(4.dp), tint = AppTheme.colors.textPrimary)
                        Icon(Icons.Default.Delete, null, Modifier.clickable { onDelete(style) }.padding(4.dp), tint = AppTheme.colors.textPrimary)
                    }
                }
                item {
                    Icon(Icons.Default.Add, null, Modifier.testTag("style_sheet_add").clickable(onClick = onAdd).padding(vertical = 12.dp), tint = AppTheme.colors.textPrimary)
                }
            }
            content()
        }
    }
}
