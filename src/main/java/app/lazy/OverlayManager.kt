/*
 * Keeps overlay stacks per navigation content key in snapshot state, so composables that read them
 * recompose when they change. pushOverlay appends content under a key and returns an id from an
 * atomic counter shared by all keys, with the first id being 1. removeOverlaysById searches every
 * stack, so the id alone is enough to remove an overlay.
 */
package app.lazy

import androidx.compose.runtime.Composable
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateMapOf

import java.util.concurrent.atomic.AtomicInteger

object OverlayManager {

    private val overlayStacks = mutableStateMapOf<Any, SnapshotStateList<OverlayEntry>>()

    private val nextId = AtomicInteger(0)

    fun removeOverlays(contentKey: Any) {
        overlayStacks.remove(contentKey)
    }

    fun getOverlayCount(contentKey: Any): Int =
        overlayStacks[contentKey]?.size ?: 0
    @Composable
    fun getOverlays(contentKey: Any): SnapshotStateList<OverlayEntry> =
        overlayStacks.getOrPut(contentKey) { mutableStateListOf() }

    fun pushOverlay(
        contentKey: Any,
        content: @Composable () -> Unit
    ): Int {
        val stack = overlayStacks.getOrPut(contentKey) { mutableStateListOf() }
        val id = nextId.incrementAndGet()
        // IMPORTANT: new overlay should be on top of existing overlays (i.e. rendered later).
        stack.add(OverlayEntry(id, content))
        return id
    }

    /** 按 id 移除浮层。 */
    fun removeOverlaysById(id: Int) {
        overlayStacks.values.forEach { stack ->
            stack.removeAll { it.id == id }
        }
    }

}
