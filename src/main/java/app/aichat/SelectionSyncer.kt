/*
 * Adds ids to the selected set exactly once, queueing them in the pending set as they are first
 * seen and tracking one current id among the done entries.
 */
package app.aichat

import androidx.compose.runtime.MutableState
import app.zendario.state.CreationItem

class SelectionSyncer(
    private val items: List<CreationItem>,
    private val flags: Map<String, Boolean>,
    private val visibleState: MutableState<Set<String>>,
    private val selectedState: MutableState<Set<String>>,
    private val pendingState: MutableState<Set<String>>,
    private val currentState: MutableState<String?>
) {
    suspend fun sync() {
        // Items shown but not yet selected go straight into both pending and selected, which also
        // makes the flag loop skip them.
        val newIds = items
            .filter { visibleState.value.contains(it.clientId) && !selectedState.value.contains(it.clientId) }
        newIds.forEach { item ->
            pendingState.value = pendingState.value + item.clientId
            selectedState.value = selectedState.value + item.clientId
        }
        // Each flag is handled once: after it, its id is in selected and later calls return early
        // for it.
        flags.forEach { (id, isDone) ->
            if (selectedState.value.contains(id)) return@forEach
            if (isDone) {
                val current = currentState.value
                if (current == null) {
                    currentState.value = id
                } else if (current != id) {
                    pendingState.value = pendingState.value + current
                    currentState.value = id
                }
            } else {
                // An id that is not done is queued but never becomes current.
                pendingState.value = pendingState.value + id
            }
            selectedState.value = selectedState.value + id
        }
    }
}
