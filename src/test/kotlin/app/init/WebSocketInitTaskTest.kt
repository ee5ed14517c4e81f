package app.init

import com.callelor.moment.AppHarness
import com.callelor.moment.Ui
import com.callelor.moment.activity.MainActivity
import com.callelor.moment.common.bean.login.LoginData
import com.callelor.moment.common.wss.WebSocketProxy
import com.google.gson.Gson
import com.google.gson.JsonParser
import ltyb.UserSession
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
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
import ui.dialog.GlobalDialogManager

/** A9: the socket authenticates and beats; logging in to the same account elsewhere signs this session out with the offline dialog. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class WebSocketInitTaskTest {
    private val server = AppHarness.startServer()
    private val http = OkHttpClient()

    @After
    fun stop() {
        org.koin.core.context.stopKoin()
    }

    @Test
    fun loginElsewhereSignsThisSessionOut() {
        val ui = Ui(Robolectric.buildActivity(MainActivity::class.java).setup().get())
        ui.pump(500)
        val app = RuntimeEnvironment.getApplication()
        ui.tap(app.getString(app.resources.getIdentifier("home_privacy_agree", "string", app.packageName)))
        until(ui) { WebSocketProxy.isConnected() && server.log.any { "WS -> 2 err=0" in it } }
        assertTrue(server.log.toString(), server.log.any { "WS -> 2 err=0" in it })

        // This app's session becomes a phone account, then the same phone logs in on another device.
        val phone = "13900000077"
        post("send_sms", """{"phone":"$phone"}""", null)
        val login = post("login", """{"phone_number":"$phone","sms_code":"${server.store.sms[phone]!!.first}"}""", UserSession.accessToken)
        UserSession.signIn(Gson().fromJson(login, LoginData::class.java))
        ui.pump(500)
        assertTrue(UserSession.isLoggedIn())
        post("send_sms", """{"phone":"$phone"}""", null)
        post("login", """{"phone_number":"$phone","sms_code":"${server.store.sms[phone]!!.first}"}""", null)

        val title = app.getString(app.resources.getIdentifier("home_ws_account_offline_title", "string", app.packageName))
        until(ui) { GlobalDialogManager.getGlobalDialogList().value.any { it.title == title } }
        assertFalse(UserSession.isLoggedIn())
        assertTrue(GlobalDialogManager.getGlobalDialogList().value.toString(), GlobalDialogManager.getGlobalDialogList().value.any { it.title == title })
    }

    private fun post(path: String, json: String, token: String?): String {
        val request = Request.Builder().url("${server.base}/api/v1/test/$path")
            .post(json.toRequestBody("application/json".toMediaType()))
            .apply { if (token != null) header("Authorization", "Bearer $token") }.build()
        val body = http.newCall(request).execute().use { it.body!!.string() }
        return JsonParser.parseString(body).asJsonObject.get("data").toString()
    }

    private fun until(ui: Ui, done: () -> Boolean) {
        var waited = 0
        while (waited < 10_000 && !done()) { ui.pump(250); waited += 250 }
    }
}
