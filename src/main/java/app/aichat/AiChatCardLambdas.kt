@file:JvmName("AiChatCardKt")

package app.aichat

import androidx.compose.runtime.MutableState

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.layout.LayoutDimens
import androidx.compose.ui.unit.dp

/**
 * Blank item as tall as the navigation bar inset plus chatFooterHeight.
 */
val spacerLambda: @Composable LazyItemScope.() -> Unit = renderSpacer@{
    Spacer(
        modifier = run {
            val s0 = Modifier.fillMaxWidth()
            // Padding before height adds the inset instead of eating into it.
            val s1 = s0.navigationBarsPadding()
            s1.height(LayoutDimens.getZendaRioChatFooterHeight().dp)
        },
    )
}

/** Indices of the items of the list now on screen; empty when none is laid out. */
fun visibleItemRange(listState: androidx.compose.foundation.lazy.LazyListState): IntRange {
    val visible = listState.layoutInfo.visibleItemsInfo
    return if (visible.isEmpty()) IntRange.EMPTY else visible.first().index..visible.last().index
}

/** The undo dialog's dismissal: the undo-cancel callback runs, then the undo target is cleared. */
fun handleUndoDismissed(onUndoCancel: () -> Unit, undoTargetId: MutableState<String?>): Any {
    aichat.onUndoDismissed(onUndoCancel, undoTargetId)
    return Unit
}

/** The client ids of the revealed rows (a tapped or long-pressed row joins them). */
fun selectedItems(selectedState: MutableState<Set<String>>): Set<String> = selectedState.value

fun setSelectedItems(selectedState: MutableState<Set<String>>, items: Set<String>) {
    selectedState.value = items
}

/** The selected row's client id; null clears the selection once the row is revealed. */
fun setPendingItem(pendingState: MutableState<String?>, clientId: String?) {
    pendingState.value = clientId
}

/** The feedback id whose message was last sent (the acknowledged one). */
fun setPendingMessage(pendingState: MutableState<String?>, message: String?) {
    pendingState.value = message
}

/** The revealed rows' client ids, as the pager's load effect reads them (the same state as [selectedItems]). */
internal fun selectedKeys(selectedState: MutableState<Set<String>>): Set<String> = selectedItems(selectedState)

internal fun setSelectedKeys(selectedState: MutableState<Set<String>>, keys: Set<String>) = setSelectedItems(selectedState, keys)

/** The selected row's client id, which joins the revealed rows when more rows load. */
internal fun pendingKey(pendingState: MutableState<String?>): String? = pendingState.value

internal fun setPendingKey(pendingState: MutableState<String?>, key: String?) = setPendingItem(pendingState, key)

/** Setter of the list's at-bottom flag. */
internal fun setAtBottom(state: MutableState<Boolean>, value: Boolean) {
    state.value = value
}
