/*
 * Rebuilds the selected set from the items once each time the pending flag is raised, leaving out
 * the last in-progress item while the task has just started.
 */
package app.aichat

import androidx.compose.runtime.MutableState
import zendario.state.TaskStatus
import app.zendario.state.CreationItem

class SelectionUpdater(
    private val items: List<CreationItem>,
    private val status: TaskStatus,
    private val pendingState: MutableState<Boolean>,
    private val selectedState: MutableState<Set<String>>
) {
    suspend fun update() {
        val shouldUpdate = pendingState.value
        if (!shouldUpdate) return
        if (items.isEmpty()) return
        // The flag stays raised when there are no items, so the update runs again once items
        // arrive; it is cleared before the write so the same request is served only once.
        pendingState.value = false
        if (status == TaskStatus.STATUS_START) {
            // The last Text with direction 2, ImageGeneration or NodeExecution item counts as the
            // one still being produced.
            val lastIncomplete = items.lastOrNull {
                (it is CreationItem.Text && it.direction == 2) ||
                    it is CreationItem.ImageGeneration ||
                    it is CreationItem.NodeExecution
            }
            val finishedIds = items.filter { it.clientId != lastIncomplete?.clientId }
                .map { it.clientId }
                .toSet()
            selectedState.value = finishedIds
        } else {
            // In any status other than STATUS_START, every item's id is selected.
            selectedState.value = items.map { it.clientId }.toSet()
        }
    }
}
