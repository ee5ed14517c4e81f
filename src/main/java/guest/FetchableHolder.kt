package guest

/** Starts a guest session, so requests carry a token before the user logs in. */
interface FetchableHolder {
    /** True once a guest session is signed in. */
    suspend fun loginAsGuest(): Boolean

    suspend fun load(): Boolean = loginAsGuest()
}
