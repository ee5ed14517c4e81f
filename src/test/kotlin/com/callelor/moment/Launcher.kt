package com.callelor.moment

import android.content.Intent
import android.net.Uri
import com.callelor.moment.activity.MainActivity
import com.callelor.moment.thirdparty.push.service.CustomIntentService
import com.igexin.sdk.message.GTTransmitMessage
import org.junit.Test
import org.junit.runner.JUnitCore
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File
import kotlin.system.exitProcess

/**
 * Starts the app under Robolectric against the replacement server and plays a script (README):
 *   shot NAME | tap TEXT-OR-TAG (or an icon's description) | press TEXT-OR-TAG (long press) | tapxy X Y | swipe X1 Y1 X2 Y2 | type TEXT | back | wait MS | texts | open URI | push JSON | elsewhere PHONE
 *   | grant PERMISSION... (the system permission dialog answered "allow") | pressxy X Y [MS] (a long press at a place)
 *   | tags (the screens' debug test tags on, as the tests' AppHarness.testTags does)
 *   | tapped JSON (a push notification tapped: the app gets the intent the push SDK's notification carries)
 *   | photos N (N solid PNGs put in the device's photo library, as the tests' album.FakeMediaStore.install does)
 *   | wechat [ACCOUNT] (WeChat installed, signed in as ACCOUNT) | shareapps (Weibo, Xiaohongshu, Douyin installed)
 *   | carrier on|off (the SIM's carrier network for one-tap login; on at start)
 *   | forcelogin on|off (the common config's login_config: login required) | upgrade none|optional|forced (GET version/upgrade's
 *   upgrade_status 1, 2, 3) | expire (the server's access tokens expire: the app's next call is refused and it calls token_refresh)
 * After each line the other apps answer what the app started (OtherApps): WeChat its requests, the camera app a shot; other apps' intents are printed.
 * JUnitCore runs LauncherRun, a Robolectric class that surefire's includes don't match.
 */
object Launcher {
    @JvmStatic
    fun main(args: Array<String>) {
        System.setProperty("robolectric.usePreinstrumentedJars", "false")
        System.setProperty("launcher.script", args.getOrElse(0) { "launch.txt" })
        System.setProperty("launcher.out", args.getOrElse(1) { "target/launcher" })
        val result = JUnitCore.runClasses(LauncherRun::class.java)
        result.failures.forEach { System.err.println(it.trace) }
        println("launcher: ${if (result.wasSuccessful()) "OK" else "FAILED"} in ${result.runTime} ms")
        exitProcess(if (result.wasSuccessful()) 0 else 1)
    }
}

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class LauncherRun {
    @Test
    fun run() {
        val out = File(System.getProperty("launcher.out")).apply { mkdirs() }
        val server = AppHarness.startServer()
        AppHarness.pauseFrames()
        // The feed's first-run gesture guides count as seen unless the script has a line "guides".
        val script = File(System.getProperty("launcher.script")).readLines()
        if ("guides" !in script.map { it.trim() }) AppHarness.guidesSeen()
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        val ui = Ui(controller.get())
        ui.pump(500)
        for (raw in script) {
            val line = raw.trim()
            if (line.isEmpty() || line.startsWith("#")) continue
            val cmd = line.substringBefore(' ')
            val arg = line.substringAfter(' ', "")
            when (cmd) {
                "shot" -> println("SHOT " + ui.settle(0).also { it.pump(500) }.screenshot(File(out, "$arg.png")))
                "tap" -> ui.settle(100).tap(arg)
                "press" -> arg.substringAfterLast(' ').toLongOrNull()?.let { ui.settle(100).press(arg.substringBeforeLast(' '), it) } ?: ui.settle(100).press(arg)
                "pressxy" -> arg.split(' ').map { it.toFloat() }.let { ui.settle(100).press(it[0], it[1], it.getOrNull(2)?.toLong() ?: 800) }
                "swipe" -> arg.split(' ').map { it.toFloat() }.let { ui.settle(100).swipe(it[0], it[1], it[2], it[3]) }
                "tapxy" -> arg.split(' ').let { ui.settle(100).tap(it[0].toFloat(), it[1].toFloat()) }
                "type" -> ui.type(AppHarness.expand(arg))
                "back" -> ui.back()
                "wait" -> ui.pump(arg.toLong())
                "texts" -> (ui.texts() + listOfNotNull(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()?.let { "toast: $it" })).let { t ->
                    File(out, "texts.txt").appendText(t.joinToString(" | ") + "\n"); println("TEXTS $t"); org.robolectric.shadows.ShadowToast.reset() }
                "open" -> controller.newIntent(Intent(Intent.ACTION_VIEW, Uri.parse(arg))).also { ui.pump(500) }
                "push" -> Robolectric.buildService(CustomIntentService::class.java).create().get()
                    .onReceiveMessageData(controller.get(), GTTransmitMessage("task", "msg${System.nanoTime()}", arg.toByteArray(), false)).also { ui.pump(1000) }
                "guides" -> Unit
                "grant" -> org.robolectric.Shadows.shadowOf(controller.get().application).grantPermissions(*arg.split(' ').toTypedArray())
                "tags" -> AppHarness.testTags()
                "tapped" -> controller.newIntent(Intent(Intent.ACTION_VIEW, Uri.parse(org.json.JSONObject(arg).getString("route")))
                    .putExtra("payload", arg).putExtra("gttask", "task").putExtra("gtaction", "60002")).also { ui.pump(1000) }
                "elsewhere" -> AppHarness.loginElsewhere(arg).also { ui.pump(1000) }
                // Looked up by name: builds that leave the test files out still compile the launcher.
                "photos" -> Class.forName("album.FakeMediaStore").getField("Companion").get(null)
                    .let { it.javaClass.getMethod("install", Int::class.javaPrimitiveType).invoke(it, arg.toInt()) }.also { ui.pump(300) }
                "wechat" -> OtherApps.installWeChat(arg.ifEmpty { OtherApps.weChatAccount })
                "shareapps" -> OtherApps.installShareApps()
                "carrier" -> OtherApps.carrier(arg != "off")
                "forcelogin" -> server.requireLogin = arg == "on"
                "upgrade" -> server.upgradeStatus = mapOf("none" to 1, "optional" to 2, "forced" to 3).getValue(arg)
                "expire" -> server.expireTokens()
                else -> error("unknown command: $line")
            }
            OtherApps.answerStarted().forEach { println("STARTED $it") }
            println("OK $line")
            if (controller.get().isFinishing) {
                println("the activity finished")
                break
            }
        }
        controller.pause().stop().destroy()
    }
}
