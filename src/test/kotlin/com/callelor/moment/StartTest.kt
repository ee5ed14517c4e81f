package com.callelor.moment

import com.callelor.moment.activity.MainActivity
import com.callelor.moment.common.utils.helper.ConfigHelper
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import stubserver.StubServer

/** A1/A2: the app starts on the privacy agreement; agreeing stores it and routes on, refusing leaves. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class StartTest {
    private lateinit var server: StubServer

    @Before
    fun startServer() {
        server = AppHarness.startServer()
    }

    /** Each test builds the application again, and it starts Koin in onCreate. */
    @After
    fun stopKoin() {
        org.koin.core.context.stopKoin()
    }

    @Test
    fun agreeingStoresTheAgreementAndLeavesThePrivacyScreen() {
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        val ui = Ui(controller.get())
        ui.pump(500)
        assertFalse(ConfigHelper.isPrivacyAgreement())

        ui.tap(AGREE)
        ui.pump(1500)

        assertTrue(ConfigHelper.isPrivacyAgreement())
        assertFalse(ui.texts().toString(), AGREE in ui.texts())
    }

    @Test
    fun refusingEndsTheActivity() {
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        val ui = Ui(controller.get())
        ui.pump(500)

        ui.tap(DISAGREE)

        assertTrue(controller.get().isFinishing)
        assertFalse(ConfigHelper.isPrivacyAgreement())
    }

    private companion object {
        val AGREE = string("home_privacy_agree")
        val DISAGREE = string("home_privacy_disagree")

        fun string(name: String): String {
            val app = org.robolectric.RuntimeEnvironment.getApplication()
            return app.getString(app.resources.getIdentifier(name, "string", app.packageName))
        }
    }
}
