package app.webview

import android.content.Intent
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import app.functions2.NavigationTracker
import app.home.FeedHarness
import app.response.JsBridge
import com.callelor.moment.AppHarness.until
import com.callelor.moment.AppTestBase
import com.callelor.moment.settle
import ltyb.UserSession
import navigation.HomeKey
import navigation.WebViewKey
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

/** A hybrid link opens a whitelisted page in the in-app web page (another host is ignored); the page's bridge sets the title and reads the user. */
class WebViewBridgeTest : AppTestBase() {
    private fun find(v: View): WebView? = v as? WebView ?: (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it)) } }

    @Test
    fun hybridLinkWhitelistAndBridge() {
        val (controller, ui) = FeedHarness.startOnHome(signIn = true)
        fun open(url: String) = controller.newIntent(Intent(Intent.ACTION_VIEW, Uri.parse("wandermoon://hybrid?title=%E5%B8%AE%E5%8A%A9&url=" + Uri.encode(url))))
        open("https://evil.example/help.html")
        ui.settle(1500)
        assertTrue(NavigationTracker.currentKey() is HomeKey)
        open("https://alpha-site.example/help.html")
        until(ui) { NavigationTracker.currentKey() is WebViewKey }
        until(ui) { "帮助" in ui.settle().texts() }

        val web = find(ui.decor)!!
        assertTrue(shadowOf(web).lastLoadedUrl, shadowOf(web).lastLoadedUrl == "https://alpha-site.example/help.html")
        val bridge = shadowOf(web).getJavascriptInterface("AndroidBridge") as JsBridge
        until(ui) { bridge.call("setTitle", """{"title":"新标题"}""", 1); "新标题" in ui.settle(300).texts() }
        bridge.call("getUserProfile", "{}", 2)
        until(ui) { shadowOf(web).lastEvaluatedJavascript?.let { "(2," in it && UserSession.userId in it } == true }
    }
}
