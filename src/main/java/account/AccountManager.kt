package account

import ltyb.UserSession

/** The signed-in account, as navigation checks it. */
object AccountManager {
    fun isLoggedIn(): Boolean = UserSession.isLoggedIn()
}
