@file:JvmName("CopyStoryCardViewKt")

package comment.ui

import androidx.compose.runtime.MutableState
import androidx.compose.ui.layout.positionInRoot

/** Closes the copy card's action menu (ForwardingFunction0 selector 16). */
fun hideActionMenu(state: MutableState<Boolean>): Any {
    state.value = false
    return Unit
}

/** The card was laid out: [state] keeps its root position as the menu's anchor. */
fun storeAnchorPosition(state: androidx.compose.runtime.MutableState<androidx.compose.ui.geometry.Offset>, coordinates: androidx.compose.ui.layout.LayoutCoordinates): Any {
    state.value = coordinates.positionInRoot()
    return Unit
}

/** The card menu's delete entry (TaskDispatch case 3): the menu closes, then the comment is deleted. */
fun dismissMenuAndInvoke(onDelete: (String) -> Unit, menuShown: MutableState<Boolean>, commentId: String): Any {
    menuShown.value = false
    onDelete(commentId)
    return Unit
}
