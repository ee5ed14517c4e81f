package com.callelor.moment.home.page.main.dialog.recommend

import app.home.FeedHarness
import app.publish.policy.AppBootstrapper
import com.callelor.moment.AppHarness
import com.callelor.moment.AppHarness.until
import com.callelor.moment.settle
import com.callelor.moment.AppTestBase
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

/** After login the welcome dialog shows the popular creators (GET users/recommend) without me; its button follows them (POST users/recommend/follow) and closes it. */
class RecommendDialogTest : AppTestBase() {
    @Test
    fun welcomeDialogAfterLogin() {
        // 10002 gets a fourth follower and so becomes popular; 10001 signs in.
        val star = store { users.getValue("10002").also { users.getValue("10004").following += it.id } }
        val (_, ui) = FeedHarness.startOnHome()
        AppHarness.signIn("13800000001")
        until(ui) { AppBootstrapper.getActiveDialog().value is RecommendDialogState }
        assertEquals(listOf(star.avatar), (AppBootstrapper.getActiveDialog().value as RecommendDialogState).avatars)
        ui.settle()
        assertTrue(ui.texts().toString(), AppHarness.string("home_recommend_friends_desc") in ui.texts())
        ui.tap(AppHarness.string("home_recommend_friends_button"))
        until(ui) { AppBootstrapper.getActiveDialog().value == null }
        until(ui) { AppHarness.server.log.any { "users/recommend/follow" in it } && store { star.id in users.getValue("10001").following } }
    }
}
