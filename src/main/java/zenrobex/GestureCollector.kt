/*
 * Mode 0 treats the receiver as a pointer scope and, after a tap, clears focus and hides the
 * keyboard; any other mode treats it as a sequence scope and lets TreeCollector walk the tree from
 * the given node.
 */
package zenrobex

import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.foundation.gestures.waitForUpOrCancellation
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import androidx.compose.ui.input.pointer.PointerEventPass
import androidx.compose.ui.platform.SoftwareKeyboardController
import kotlin.collections.ArrayDeque
import kotlin.sequences.SequenceScope
import tree.NodeTree
import tree.TreeNode
import treewalk.TreeCollector

class GestureCollector(
    private val mode: Int,
    private val first: Any,
    private val second: Any?
) {
    suspend fun collect(receiver: Any) {
        if (mode == 0) {
            val pointerScope = receiver as AwaitPointerEventScope
            // Listening on the Final pass lets child handlers see and consume the down and up
            // first.
            pointerScope.awaitFirstDown(
                pass = PointerEventPass.Final
            )
            val upOrCancellation =
                pointerScope.waitForUpOrCancellation(
                    pass = PointerEventPass.Final
                )
            // Null means the gesture was cancelled; a consumed up means a child handled the tap,
            // so focus stays.
            if (upOrCancellation != null && !upOrCancellation.isConsumed) {
                (first as FocusManager).clearFocus(force = true)
                (second as SoftwareKeyboardController?)?.hide()
            }
            return
        }

        val sequenceScope = receiver as SequenceScope<Any?>
        TreeCollector.collectRecursively(
            sequenceScope,
            first as NodeTree,
            ArrayDeque(),
            second as TreeNode,
            false,
            true
        )
    }
}
