package app.flow

/** Block relation changes, posted on [QuateVikSource] once the server has accepted them. */
object BlockEvents {
    /** I now block [targetUserId] ([isBlocking] true) or no longer do. */
    data class BlockStatusEvent(@JvmField val targetUserId: String, @JvmField val isBlocking: Boolean) : TimeSource {
        val userId: String get() = targetUserId
    }
}
