package com.callelor.moment

import com.callelor.moment.AppHarness.string
import com.callelor.moment.activity.MainActivity
import com.callelor.moment.common.utils.helper.ConfigHelper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric

/** The app starts on the privacy agreement; agreeing stores it and routes on, refusing leaves. */
class StartTest : AppTestBase() {
    @Test
    fun agreeingStoresTheAgreementAndLeavesThePrivacyScreen() {
        val ui = Ui(Robolectric.buildActivity(MainActivity::class.java).setup().get())
        ui.pump(500)
        assertFalse(ConfigHelper.isPrivacyAgreement())
        // The agreement's text fades into the dialog at its edges: the screen holds no black band (its darkest are texts and a button).
        val shot = android.graphics.BitmapFactory.decodeFile(ui.screenshot(java.io.File("target/start-shots/privacy.png")).path)
        val px = IntArray(shot.width * shot.height).also { shot.getPixels(it, 0, shot.width, 0, 0, shot.width, shot.height) }
        assertEquals(0, px.count { (it shr 16 and 255) + (it shr 8 and 255) + (it and 255) < 30 })

        ui.tap(string("home_privacy_agree"))
        ui.pump(1500)

        assertTrue(ConfigHelper.isPrivacyAgreement())
        assertFalse(ui.texts().toString(), string("home_privacy_agree") in ui.texts())
    }

    @Test
    fun refusingEndsTheActivity() {
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        val ui = Ui(controller.get())
        ui.pump(500)

        ui.tap(string("home_privacy_disagree"))

        assertTrue(controller.get().isFinishing)
        assertFalse(ConfigHelper.isPrivacyAgreement())
    }
}
