package app.deferred

import androidx.compose.runtime.MutableState

/**
 * The custom style detail dialog's confirm (DispatchThunk2 mode 2): the style id and the page
 * fields (topic, refer, page id) name the dialog's style; the style id (its [detail] loaded)
 * goes to [onConfirm] (the style callback of the comment overlay takes the id).
 */
@Suppress("UNUSED_PARAMETER")
fun invokeAction(
    styleId: String,
    pageTopic: String,
    refer: String,
    pageId: String,
    onConfirm: (Any?) -> Unit,
    detail: MutableState<*>
): Any {
    onConfirm(styleId)
    return Unit
}
