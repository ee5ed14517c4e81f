package app.init

import com.callelor.moment.AppHarness
import com.callelor.moment.AppHarness.until
import com.callelor.moment.AppTestBase
import com.callelor.moment.home.page.login.api.LoginApi
import kotlinx.coroutines.runBlocking
import ltyb.UserSession
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test

/** After the agreement the app logs in as a guest; an expired token is refreshed once and the call retried. */
class GuestSessionTest : AppTestBase() {
    @Test
    fun guestSessionAndTokenRefresh() {
        val (_, ui) = AppHarness.launchAgreed()
        until(ui) { UserSession.userId.isNotEmpty() }

        assertTrue(server.store.users[UserSession.userId]?.guest == true)
        assertFalse(UserSession.isLoggedIn())

        val expired = UserSession.accessToken
        server.expireTokens()
        val reply = runBlocking { LoginApi.instance.getFollowList(0, "following", UserSession.userId) }

        assertEquals(0, reply.code)
        assertNotEquals(expired, UserSession.accessToken)
        assertTrue(server.log.any { it.startsWith("POST") && it.endsWith("token_refresh") })
    }
}
