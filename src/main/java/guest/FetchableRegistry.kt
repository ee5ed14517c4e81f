package guest

import ltyb.UserSession

/** Keeps the guest login that start-up registers (app.init.TokenRefreshInitTask). */
object FetchableRegistry {
    @Volatile
    private var holder: FetchableHolder? = null

    fun register(holder: FetchableHolder) {
        this.holder = holder
    }

    /** Signs in as a guest when there is no session at all; true when a session exists afterwards. */
    suspend fun ensureSession(): Boolean =
        UserSession.userId.isNotEmpty() || holder?.loginAsGuest() == true
}
