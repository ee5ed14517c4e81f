package sync

/** One change to sync. */
class SyncEvent(val data: Any? = null)
