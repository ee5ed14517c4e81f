package app.init

import com.callelor.moment.AppHarness
import com.callelor.moment.Ui
import com.callelor.moment.activity.MainActivity
import com.callelor.moment.home.page.login.api.LoginApi
import com.callelor.moment.settle
import kotlinx.coroutines.runBlocking
import ltyb.UserSession
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/** B4: after the agreement the app logs in as a guest; an expired token is refreshed once and the call retried. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class GuestSessionTest {
    private val server = AppHarness.startServer()

    @After
    fun stop() {
        org.koin.core.context.stopKoin()
    }

    @Test
    fun guestSessionAndTokenRefresh() {
        val app = RuntimeEnvironment.getApplication()
        val ui = Ui(Robolectric.buildActivity(MainActivity::class.java).setup().get()).settle()
        ui.tap(app.getString(app.resources.getIdentifier("home_privacy_agree", "string", app.packageName)))
        var waited = 0
        while (UserSession.userId.isEmpty() && waited < 10_000) { ui.pump(250); waited += 250 }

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
