package app.feed.dialog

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
