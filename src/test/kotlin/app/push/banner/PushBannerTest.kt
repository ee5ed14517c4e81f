package app.push.banner

import android.content.Intent
import android.net.Uri
import app.functions2.NavigationTracker
import com.callelor.moment.AppHarness
import com.callelor.moment.Ui
import com.callelor.moment.activity.MainActivity
import com.callelor.moment.thirdparty.push.service.CustomIntentService
import com.igexin.sdk.message.GTTransmitMessage
import ltyb.UserSession
import navigation.LaunchKey
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/** A7: the push service submits its client id, pass-through pushes show the top banner and the daily reward, a tapped notification is marked read. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class PushBannerTest {
    private val server = AppHarness.startServer()

    @After
    fun stop() {
        org.koin.core.context.stopKoin()
    }

    @Test
    fun pushesReachTheScreenAndTheServer() {
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        val ui = Ui(controller.get())
        ui.pump(500)
        val app = RuntimeEnvironment.getApplication()
        ui.tap(app.getString(app.resources.getIdentifier("home_privacy_agree", "string", app.packageName)))
        until(ui) { NavigationTracker.currentKey().let { it != null && it !is LaunchKey } && UserSession.userId.isNotEmpty() }

        val service = Robolectric.buildService(CustomIntentService::class.java).create().get()
        until(ui) { server.log.any { it.startsWith("POST") && "push/client_id" in it } }
        assertTrue(server.log.toString(), server.log.any { it.startsWith("POST") && "push/client_id" in it })

        fun push(json: String) = service.onReceiveMessageData(app, GTTransmitMessage("t", "m${System.nanoTime()}", json.toByteArray(), false))
        push("""{"label":"group_creation_success","is_special":true,"title":"故事","body":"生成完成","project_id":"p-banner"}""")
        until(ui) { ui.texts().any { "生成完成" in it } }
        assertTrue(ui.texts().toString(), ui.texts().any { "生成完成" in it })
        ui.pump(7_000)
        assertFalse(ui.texts().toString(), ui.texts().any { "生成完成" in it })

        push("""{"label":"pinecone_daily_reward","title":"每日奖励","body":"松果已到账","target_user_id":"${UserSession.userId}"}""")
        until(ui) { "松果已到账" in ui.texts() }
        assertTrue(ui.texts().toString(), "松果已到账" in ui.texts())

        controller.newIntent(Intent(Intent.ACTION_VIEW, Uri.parse("wandermoon://notification"))
            .putExtra("payload", """{"notification_id":"n-1","push_unique_id":"u-1"}"""))
        until(ui) { server.log.any { it.startsWith("POST") && "notifications/read" in it } }
        assertTrue(server.log.toString(), server.log.any { it.startsWith("POST") && "notifications/read" in it })
    }

    private fun until(ui: Ui, done: () -> Boolean) {
        var waited = 0
        while (waited < 10_000 && !done()) { ui.pump(250); waited += 250 }
    }
}
