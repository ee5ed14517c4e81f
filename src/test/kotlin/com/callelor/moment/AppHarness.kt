package com.callelor.moment

import feed.groupleave.GuideStore
import androidx.compose.ui.platform.AndroidUiDispatcher
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelStore
import navigation.EntryViewModelStores
import android.graphics.Bitmap
import android.graphics.Canvas
import app.config2.ServerConfig
import app.config2.ServerEnv
import app.functions2.NavigationTracker
import app.login.LoginViewModel
import app.login.PhoneLoginFlow
import app.main.MainViewModels
import app.startup.ListenerRegistry
import com.callelor.moment.activity.MainActivity
import com.callelor.moment.common.bean.login.LoginType
import com.callelor.moment.common.bean.login.SendSmsRequest
import com.callelor.moment.common.utils.helper.ConfigHelper
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.runBlocking
import ltyb.UserSession
import navigation.LaunchKey
import navigation.NavigationEvent
import navigation.NavigatorDispatcher
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.After
import org.junit.Before
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import prefs.PendingDatesCache
import prefs.PreferenceStore
import stubserver.Draft
import stubserver.Store
import stubserver.StubServer
import java.time.Duration
import kotlin.coroutines.ContinuationInterceptor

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
        vm.code.value = smsCode(phone)
        runBlocking { PhoneLoginFlow(vm).run() }
        check(vm.uiState.value.loginSuccess && UserSession.isLoggedIn()) { "sign-in of $phone failed: ${vm.uiState.value.error}" }
        // The common config is in, as after an earlier launch: the feature switches read it once, on first use. The
        // style list fetched on foreground may have been stored first, as a config that holds only art_style_list, and
        // a later test in the same JVM finds the config marked fetched by the earlier one: it is asked for again.
        if (app.config.ConfigManager.getConfigGroup("dubbing") == null) app.config.ConfigManager.refreshConfig()
        until { app.config.ConfigManager.getConfigGroup("dubbing") != null }
        return UserSession.userId
    }

    /** [phone] logs in on another device: POST send_sms and POST login without this app's token (the server then
     *  tells this app's socket that its session was closed). */
    fun loginElsewhere(phone: String) {
        val http = OkHttpClient()
        fun post(path: String, json: String) = http.newCall(Request.Builder().url("${server.base}/api/v1/test/$path")
            .post(json.toRequestBody("application/json".toMediaType())).build()).execute().close()
        post("send_sms", """{"phone":"$phone"}""")
        post("login", """{"phone_number":"$phone","sms_code":"${smsCode(phone)}"}""")
    }

    /** Frames wait for the clock instead of moving it, so an endless animation (the feed's page timer, a loading
     *  spinner) can't keep the main looper busy forever; each 16 ms pump step draws one frame. */
    fun pauseFrames() {
        ShadowChoreographer.setPaused(true)
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(16))
    }

    /** A debuggable app, as in a debug build: the screens' nodes carry their test tags. */
    fun testTags() {
        RuntimeEnvironment.getApplication().applicationInfo.flags =
            RuntimeEnvironment.getApplication().applicationInfo.flags or android.content.pm.ApplicationInfo.FLAG_DEBUGGABLE
    }

    /** The feed's first-run gesture guides count as seen, so they don't cover the feed. */
    fun guidesSeen() {
        GuideStore.markGuideShown()
        GuideStore.setTapGuideShown(true)
    }

    /** Builds MainActivity, taps the privacy agreement and waits until the app has left its launch screen. */
    fun launchAgreed(): Pair<ActivityController<MainActivity>, Ui> {
        guidesSeen()
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        val ui = Ui(controller.get())
        until(ui) { string("home_privacy_agree") in ui.texts() }
        ui.tap(string("home_privacy_agree"))
        until(ui) { NavigationTracker.currentKey().let { it != null && it !is LaunchKey } }
        return controller to ui
    }

    /** Builds and resumes MainActivity with the feed's auto-play off: a card paging on its own keeps the looper busy. */
    /** [guides]: the feed's first-run gesture guides are offered; otherwise they count as seen. */
    fun launchQuiet(guides: Boolean = false): Pair<ActivityController<MainActivity>, Ui> {
        if (!guides) guidesSeen()
        val controller = Robolectric.buildActivity(MainActivity::class.java).create()
        MainViewModels.getAccountViewModel().setAutoPlay(false)
        val ui = Ui(controller.start().postCreate(null).resume().visible().get())
        ui.pump(500)
        return controller to ui
    }

    /** Pumps the main looper in 250 ms steps until [done] holds or [ms] have passed; fails (with [ui]'s texts) on time-out. */
    fun until(ui: Ui? = null, ms: Long = 10_000, done: () -> Boolean) {
        var waited = 0L
        while (waited < ms && !done()) { pumpMain(250); waited += 250 }
        check(done()) { "timed out; screen: ${ui?.texts()}" }
    }

    /** Sends [event] through the app's navigator, as its screens do. */
    fun navigate(event: NavigationEvent) = GlobalContext.get().get<NavigatorDispatcher>().dispatch(event)

    /** The SMS code the server last sent to [phone]. */
    /** The view model of class [T] (under [key] if given) that a screen on the back stack holds, topmost screen first. */
    inline fun <reified T : ViewModel> screenViewModel(key: String? = null): T {
        val field = EntryViewModelStores::class.java.getDeclaredField("stores").apply { isAccessible = true }
        val k = key ?: ("androidx.lifecycle.ViewModelProvider.DefaultKey:" + T::class.java.canonicalName)
        return (field.get(EntryViewModelStores) as Map<*, *>).values.filterIsInstance<ViewModelStore>().asReversed()
            .firstNotNullOfOrNull { it[k] as? T } ?: error("no screen holds a ${T::class.simpleName}")
    }

    fun smsCode(phone: String) = synchronized(server.store) { server.store.sms.getValue(phone).first }

    /** The app's string resource [name] (names of the app's own resources; ids differ per package). */
    fun string(name: String): String {
        val app = RuntimeEnvironment.getApplication()
        return app.getString(app.resources.getIdentifier(name, "string", app.packageName))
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

/** Base of the app's Robolectric tests: native graphics on a phone-sized screen, the replacement server; Koin stopped after each. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
abstract class AppTestBase {
    val server = AppHarness.startServer()

    init {
        OtherApps.carrier(true)
        OtherApps.delivered.clear()
    }

    /** Compose's main dispatcher is one per JVM and posts its work to the main looper only while its flags are clear. A
     *  dispatch posted at an earlier case's end is dropped when Robolectric resets the looper, the flags stay set and
     *  nothing composes again (an empty screen): each case starts with them cleared and the earlier case's queue dropped. */
    @Before
    fun clearComposeDispatch() {
        val dispatcher = AndroidUiDispatcher.Main[ContinuationInterceptor] as AndroidUiDispatcher
        fun field(name: String) = AndroidUiDispatcher::class.java.getDeclaredField(name).apply { isAccessible = true }
        synchronized(field("lock").get(dispatcher)) {
            (field("toRunTrampolined").get(dispatcher) as MutableCollection<*>).clear()
            (field("toRunOnFrame").get(dispatcher) as MutableCollection<*>).clear()
            field("scheduledTrampolineDispatch").setBoolean(dispatcher, false)
            field("scheduledFrameDispatch").setBoolean(dispatcher, false)
        }
    }

    @After
    fun stopKoin() = org.koin.core.context.stopKoin()

    /** Reads or changes the server's Store under its lock. */
    fun <T> store(use: Store.() -> T): T = synchronized(server.store) { server.store.use() }

    /** A finished draft (status 4) of [userId], created [ago] seconds back, put in the server's Store. */
    fun draft(userId: String, ago: Long = 0, setup: Draft.() -> Unit = {}) =
        store { Draft(id("p"), userId, now() - ago).apply { status = 4 }.apply(setup).also { drafts[it.projectId] = it } }
}
