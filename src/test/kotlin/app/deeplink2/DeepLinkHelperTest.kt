package app.deeplink2

import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import app.functions2.NavigationTracker
import com.callelor.moment.AppHarness
import com.callelor.moment.Ui
import com.callelor.moment.activity.MainActivity
import navigation.LaunchKey
import navigation.SingleFeedKey
import navigation.UserProfileKey
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.nio.ByteBuffer

/** A6: app-scheme links reach the processors through MainActivity.onNewIntent and DeepLinkHelper. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class DeepLinkHelperTest {
    private val server = AppHarness.startServer()

    @After
    fun stop() {
        org.koin.core.context.stopKoin()
    }

    @Test
    fun linksOpenTheStoryAndProfileTheyNameAndOthersAreRefused() {
        // Native graphics looks its NIO classes up once; doing that here keeps the first lookup off an image
        // decoder thread that coil interrupts when a screen leaves (the JVM aborts on "java/nio/FloatBuffer").
        Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888).copyPixelsToBuffer(ByteBuffer.allocate(4))
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        val ui = Ui(controller.get())
        ui.pump(500)
        ui.tap(string("home_privacy_agree"))
        until(ui) { NavigationTracker.currentKey().let { it != null && it !is LaunchKey } }
        fun open(link: String) = controller.newIntent(Intent(Intent.ACTION_VIEW, Uri.parse(link))).also { ui.pump(500) }

        val story = server.store.stories.values.first()
        open("wandermoon://story?story_id=${story.id}")
        until(ui) { NavigationTracker.currentKey() is SingleFeedKey }
        assertTrue(NavigationTracker.currentKey().toString(), NavigationTracker.currentKey() is SingleFeedKey)

        val user = server.store.users.values.first { !it.guest }
        open("wandermoon://profile?user_id=${user.id}")
        until(ui) { user.nickname in ui.texts() }
        assertTrue(NavigationTracker.currentKey().toString(), NavigationTracker.currentKey() is UserProfileKey)
        assertTrue(ui.texts().toString(), user.nickname in ui.texts())

        val before = NavigationTracker.currentKey()
        open("wandermoon://nowhere?story_id=${story.id}")
        open("https://example.com/story?story_id=${story.id}")
        assertEquals(before, NavigationTracker.currentKey())

        // A link that needs a newer version shows the optional upgrade dialog instead of opening.
        open("wandermoon://story?story_id=${story.id}&required_version=999.0.0")
        until(ui) { string("home_deeplink_unsupported_feature") in ui.texts() }
        assertTrue(ui.texts().toString(), string("home_deeplink_unsupported_feature") in ui.texts())
        assertEquals(before, NavigationTracker.currentKey())
    }

    private fun until(ui: Ui, done: () -> Boolean) {
        var waited = 0
        while (waited < 10_000 && !done()) { ui.pump(250); waited += 250 }
    }

    private fun string(name: String): String {
        val app = RuntimeEnvironment.getApplication()
        return app.getString(app.resources.getIdentifier(name, "string", app.packageName))
    }
}
