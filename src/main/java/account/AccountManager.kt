package account

import ltyb.UserSession

/** The signed-in account, as navigation checks it. */
object AccountManager {
    fun isLoggedIn(): Boolean = UserSession.isLoggedIn()

    /** Signs the account out, as the settings page's logout confirm asks. */
    fun logout() = UserSession.signOut()
}
