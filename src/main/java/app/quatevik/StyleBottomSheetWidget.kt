@file:JvmName("StyleBottomSheetWidgetKt")

package app.quatevik

import androidx.activity.compose.BackHandler
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import app.zendario.enrich.SheetValue2
import app.zendario.imagestate.AnimatedContentLambda
import com.callelor.moment.common.bean.zendario.QuateVikItem
import theme.AppTheme

// The style bottom sheet: over a dimmed scrim a panel slides up from the bottom and lists the
// styles (select, edit, delete), with an add row, a close button and a content slot. Its panel is
// QuateVikWidgets.renderAnimatedContent, run through AnimatedContentLambda; StylePickerComposable
// recomposes these three with their captured arguments.

/** The sheet as an overlay: back closes it like a tap on the scrim. */
@Composable
fun QuateVikOverlayWidget(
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
) {
    BackHandler(enabled = visible, onBack = onDismiss)
    OverlayWrapper(sheetValue, styles, title, minHeight, maxHeight, visible, onDismiss, onSelect, onEdit, onDelete, onAdd, onClose, content)
}

/** The scrim, shown while the sheet is visible (a tap dismisses), with the sheet above it. */
@Composable
fun OverlayWrapper(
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
) {
    Box(Modifier.fillMaxSize()) {
        if (visible) {
            Box(Modifier.fillMaxSize().background(AppTheme.colors.maskColor).clickable(onClick = onDismiss))
        }
        QuateVikBottomSheetWidget(sheetValue, styles, title, minHeight, maxHeight, visible, onDismiss, onSelect, onEdit, onDelete, onAdd, onClose, content)
    }
}

/** The panel at the bottom, sliding in and out with [visible]. */
@Composable
fun QuateVikBottomSheetWidget(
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
) {
    Box(Modifier.fillMaxSize(), contentAlignment = Alignment.BottomCenter) {
        @Suppress("UNCHECKED_CAST")
        AnimatedVisibility(
            visible = visible,
            enter = slideInVertically(initialOffsetY = { it }),
            exit = slideOutVertically(targetOffsetY = { it }),
            content = AnimatedContentLambda(sheetValue, styles, title, minHeight, maxHeight, visible, onDismiss, onSelect, onEdit, onDelete, onAdd, onClose, content as (Composer, Int) -> Unit)
                as @Composable AnimatedVisibilityScope.() -> Unit,
        )
    }
}

/** Restart of [QuateVikOverlayWidget] (StylePickerComposable variant 0). */
@Suppress("UNCHECKED_CAST", "UNUSED_PARAMETER")
fun restartQuateVikOverlayWidget(
    sheetValue: SheetValue2, styles: List<QuateVikItem>, title: String, minHeight: Float, maxHeight: Float, visible: Boolean,
    onDismiss: () -> Unit, onSelect: (QuateVikItem) -> Unit, onEdit: (QuateVikItem) -> Unit, onAdd: () -> Unit,
    onDelete: (QuateVikItem) -> Unit, onClose: () -> Unit, content: @Composable () -> Unit,
    changed: Int, changed1: Int, defaults: Int, composer: Composer, force: Int,
): Any {
    val body: @Composable () -> Unit = {
        QuateVikOverlayWidget(sheetValue, styles, title, minHeight, maxHeight, visible, onDismiss, onSelect, onEdit, onDelete, onAdd, onClose, content)
    }
    (body as (Composer, Int) -> Unit)(composer, changed or 1)
    return Unit
}

/** Restart of [OverlayWrapper] (StylePickerComposable variant 1). */
@Suppress("UNCHECKED_CAST", "UNUSED_PARAMETER")
fun restartOverlayWrapper(
    sheetValue: SheetValue2, styles: List<QuateVikItem>, title: String, minHeight: Float, maxHeight: Float, visible: Boolean,
    onDismiss: () -> Unit, onSelect: (QuateVikItem) -> Unit, onEdit: (QuateVikItem) -> Unit, onAdd: () -> Unit,
    onDelete: (QuateVikItem) -> Unit, onClose: () -> Unit, content: @Composable () -> Unit,
    changed: Int, changed1: Int, defaults: Int, composer: Composer, force: Int,
): Any {
    val body: @Composable () -> Unit = {
        OverlayWrapper(sheetValue, styles, title, minHeight, maxHeight, visible, onDismiss, onSelect, onEdit, onDelete, onAdd, onClose, content)
    }
    (body as (Composer, Int) -> Unit)(composer, changed or 1)
    return Unit
}

/** Restart of [QuateVikBottomSheetWidget] (StylePickerComposable's other variants). */
@Suppress("UNCHECKED_CAST", "UNUSED_PARAMETER")
fun restartQuateVikBottomSheetWidget(
    sheetValue: SheetValue2, styles: List<QuateVikItem>, title: String, minHeight: Float, maxHeight: Float, visible: Boolean,
    onDismiss: () -> Unit, onSelect: (QuateVikItem) -> Unit, onEdit: (QuateVikItem) -> Unit, onAdd: () -> Unit,
    onDelete: (QuateVikItem) -> Unit, onClose: () -> Unit, content: @Composable () -> Unit,
    changed: Int, changed1: Int, defaults: Int, composer: Composer, force: Int,
): Any {
    val body: @Composable () -> Unit = {
        QuateVikBottomSheetWidget(sheetValue, styles, title, minHeight, maxHeight, visible, onDismiss, onSelect, onEdit, onDelete, onAdd, onClose, content)
    }
    (body as (Composer, Int) -> Unit)(composer, changed or 1)
    return Unit
}
