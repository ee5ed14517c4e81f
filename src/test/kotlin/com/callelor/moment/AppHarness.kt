package com.callelor.moment

import android.graphics.Bitmap
import android.graphics.Canvas
import app.config2.ServerConfig
import app.config2.ServerEnv
import app.login.LoginViewModel
import app.login.PhoneLoginFlow
import app.startup.ListenerRegistry
import com.callelor.moment.common.bean.login.LoginType
import com.callelor.moment.common.bean.login.SendSmsRequest
import com.callelor.moment.common.utils.helper.ConfigHelper
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.runBlocking
import ltyb.UserSession
import prefs.PendingDatesCache
import prefs.PreferenceStore
import stubserver.StubServer

/**
 * Starts the replacement server once per JVM and points each test's app at it through the app's own server
 * setting. One server for all tests: the app's Retrofit client is a process-wide singleton that keeps the first
 * base address it was built with.
 */
object AppHarness {
    val server: StubServer by lazy { StubServer().also { it.start() } }

    fun startServer(): StubServer {
        // Touch native graphics on the test thread first: an image decoded first on a worker thread can abort the
        // JVM ("JniConstants: Class not found: java/nio/FloatBuffer").
        Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888).copyPixelsToBuffer(java.nio.ByteBuffer.allocate(4))
        server.log.clear()
        ServerConfig.serverType.set(ServerEnv.MOCK)
        PreferenceStore("WEBSOCKET_SERVER_TYPE", ServerEnv::class.java).set(ServerEnv.MOCK)
        PendingDatesCache("MOCK_SERVER_ADDRESS", "").set("127.0.0.1:${server.port}")
        return server
    }

    /**
     * Signs [phone] in as a real (non-guest) account through the app's own phone login: the privacy
     * agreement as AppEntryScreen stores it (the app sends nothing before it), POST send_sms, the code
     * the server keeps in its Store (and prints to its log), then PhoneLoginFlow on a LoginViewModel:
     * POST login and UserSession.signIn. Call after [startServer], before building MainActivity to start
     * signed in. Returns the signed-in user id.
     */
    fun signIn(phone: String = "13912345678"): String {
        if (!ConfigHelper.isPrivacyAgreement()) {
            ConfigHelper.setPrivacyAgree()
            ListenerRegistry.dispatchPrivacyAgreed()
        }
        val vm = LoginViewModel()
        vm.loginTypeState.value = LoginType.PHONE
        vm.phoneInputState.update { it.copy(phone = phone) }
        runBlocking { vm.loginApi.sendSms(SendSmsRequest(phone)) }
        vm.code.value = synchronized(server.store) { server.store.sms.getValue(phone).first }
        runBlocking { PhoneLoginFlow(vm).run() }
        check(vm.uiState.value.loginSuccess && UserSession.isLoggedIn()) { "sign-in of $phone failed: ${vm.uiState.value.error}" }
        return UserSession.userId
    }

    /** Script text with `{sms}` replaced by the last SMS code the server printed to its log (launcher's `type`). */
    fun expand(text: String): String =
        if ("{sms}" !in text) text
        else text.replace("{sms}", server.log.lastOrNull { it.startsWith("SMS code for ") }?.substringAfterLast(' ') ?: "")
}

/** Pumps [ms] and draws the screen once: a tap right after a screen change, before any draw, can miss its node. */
fun Ui.settle(ms: Long = 500): Ui {
    pump(ms)
    decor.draw(Canvas(Bitmap.createBitmap(decor.width, decor.height, Bitmap.Config.ARGB_8888)))
    return this
}
