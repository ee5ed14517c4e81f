package app.feed.dialog

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.compose.widget.FullScreenDialog
import app.ui.debounceClick
import customstyle.widget.ComposableDispatchLambda
import theme.AppTheme
import kotlin.math.roundToInt

/** The sheet's slide-out finished: once it was dragged away, the dialog closes. */
fun dismissOnDragEnd(onDismiss: () -> Unit, draggedAway: androidx.compose.runtime.MutableState<Boolean>, value: Float): Any {
    if (draggedAway.value) onDismiss()
    return Unit
}

/** Key of an item of the more dialog. */
fun moreItemKey(item: SelectableItem): Any = item.name

// The more dialog's open callbacks (ForwardingFunction0 selectors 20-22).
fun openDialog(state: androidx.compose.runtime.MutableState<Boolean>): Any {
    state.value = true
    return Unit
}

fun openDialogOnItemClick(state: androidx.compose.runtime.MutableState<Boolean>): Any {
    state.value = true
    return Unit
}

fun openDialogOnClick(state: androidx.compose.runtime.MutableState<Boolean>): Any {
    state.value = true
    return Unit
}

/**
 * The more sheet: one row per item, with its count when it has one. Tapping a row or dragging the
 * sheet down past 60dp closes it. The sheet is ComposableDispatchLambda's kind 4 (MoreDialogContent),
 * shown at offset 0 and alpha 1; once dragged away, ValueChangeHandler's mode 0 closes the dialog.
 */
@Composable
fun MoreDialog(items: List<SelectableItem>, onDismiss: () -> Unit) {
    val density = LocalDensity.current
    val dragOffset = remember { mutableFloatStateOf(0f) }
    val draggedAway = remember { mutableStateOf(false) }
    val shownOffset = remember { mutableFloatStateOf(0f) }
    val shownAlpha = remember { mutableFloatStateOf(1f) }
    LaunchedEffect(draggedAway.value) { ValueChangeHandler(onDismiss, draggedAway, 0).invoke(shownOffset.floatValue) }
    FullScreenDialog(onDismissRequest = onDismiss) {
        ComposableDispatchLambda(draggedAway, shownOffset, density, shownAlpha, dragOffset, items).invoke(currentComposer, 0)
    }
}

/** The sheet: one row per item, moved down by the drag plus [shownOffset] px; a row tap calls [onRowClick]. */
@Composable
private fun MoreSheet(
    items: List<SelectableItem>,
    density: Density,
    dragOffset: MutableFloatState,
    draggedAway: MutableState<Boolean>,
    shownOffset: Float,
    alpha: Float,
    onRowClick: () -> Unit,
) {
    Column(
        modifier = Modifier
            .offset { IntOffset(0, (dragOffset.floatValue + shownOffset).roundToInt()) }
            .alpha(alpha)
            .fillMaxWidth()
            .background(AppTheme.colors.sheetBackground, RoundedCornerShape(topStart = 24.dp, topEnd = 24.dp))
            .pointerInput(Unit, GestureHandler(density, dragOffset, draggedAway, 0))
            .navigationBarsPadding()
            .padding(vertical = 16.dp)
    ) {
        items.forEach { item ->
            key(moreItemKey(item)) {
                val count = item.count
                Text(
                    text = if (count != null) "${item.name} $count" else item.name,
                    color = AppTheme.colors.textPrimary,
                    fontSize = 16.sp,
                    modifier = Modifier
                        .fillMaxWidth()
                        .debounceClick { onRowClick() }
                        .padding(horizontal = 16.dp, vertical = 12.dp)
                )
            }
        }
    }
}

/**
 * The sheet's content with its shown offset (dp) and alpha held in states: the rows of [items]; a row
 * tap marks the sheet dragged away, which closes the dialog.
 */
@Composable
fun MoreDialogContent(
    draggedAway: MutableState<Boolean>,
    offset: State<*>,
    density: Density,
    alpha: State<*>,
    dragOffset: MutableFloatState,
    items: List<SelectableItem>,
): Any {
    val shownOffset = with(density) { ((offset.value as? Number)?.toFloat() ?: 0f).dp.toPx() }
    MoreSheet(items, density, dragOffset, draggedAway, shownOffset, (alpha.value as? Number)?.toFloat() ?: 1f) {
        draggedAway.value = true
    }
    return Unit
}

/** MoreDialog's restart: composes it again with the same arguments. */
@Composable
fun reinvokeMoreDialog(items: List<SelectableItem>, onDismiss: () -> Unit, changed: Int): Unit? {
    MoreDialog(items, onDismiss)
    return Unit
}

/** A preview of the sheet with one sample row. */
@androidx.compose.ui.tooling.preview.Preview
@Composable
fun MoreDialogPreview() {
    MoreDialog(listOf(object : SelectableItem {
        override fun getCount(): Int? = null
        override fun getName(): String = "举报"
        override fun reset() {}
    }), onDismiss = {})
}

/** MoreDialogPreview's restart: composes it again. */
@Composable
fun reinvokeMoreDialogPreview(changed: Int): Any {
    MoreDialogPreview()
    return Unit
}
