package sync

/** Collects the sync events handed to it. */
class SyncManager {
    val events = mutableListOf<SyncEvent>()

    companion object {
        @JvmStatic
        fun handleEvent(manager: SyncManager, event: SyncEvent): Any {
            manager.events.add(event)
            return Unit
        }
    }
}
