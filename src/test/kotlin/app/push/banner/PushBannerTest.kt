package app.push.banner

import android.content.Intent
import android.net.Uri
import com.callelor.moment.AppHarness
import com.callelor.moment.AppHarness.until
import com.callelor.moment.AppTestBase
import com.callelor.moment.thirdparty.push.service.CustomIntentService
import com.igexin.sdk.message.GTTransmitMessage
import ltyb.UserSession
import org.junit.Assert.assertFalse
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment

/** The push service submits its client id, pass-through pushes show the top banner and the daily reward, a tapped notification is marked read. */
class PushBannerTest : AppTestBase() {
    @Test
    fun pushesReachTheScreenAndTheServer() {
        val (controller, ui) = AppHarness.launchAgreed()
        until(ui) { UserSession.userId.isNotEmpty() }

        val service = Robolectric.buildService(CustomIntentService::class.java).create().get()
        until(ui) { server.log.any { it.startsWith("POST") && "push/client_id" in it } }

        fun push(json: String) = service.onReceiveMessageData(RuntimeEnvironment.getApplication(), GTTransmitMessage("t", "m${System.nanoTime()}", json.toByteArray(), false))
        push("""{"label":"group_creation_success","is_special":true,"title":"故事","body":"生成完成","project_id":"p-banner"}""")
        until(ui) { ui.texts().any { "生成完成" in it } }
        ui.pump(7_000)
        assertFalse(ui.texts().toString(), ui.texts().any { "生成完成" in it })

        push("""{"label":"pinecone_daily_reward","title":"每日奖励","body":"松果已到账","target_user_id":"${UserSession.userId}"}""")
        until(ui) { "松果已到账" in ui.texts() }

        controller.newIntent(Intent(Intent.ACTION_VIEW, Uri.parse("wandermoon://notification"))
            .putExtra("payload", """{"notification_id":"n-1","push_unique_id":"u-1"}"""))
        until(ui) { server.log.any { it.startsWith("POST") && "notifications/read" in it } }
    }
}
