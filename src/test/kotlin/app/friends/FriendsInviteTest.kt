package app.friends

import app.functions2.NavigationTracker
import app.home.FeedHarness
import com.callelor.moment.AppHarness.string
import com.callelor.moment.AppHarness.until
import com.callelor.moment.AppTestBase
import navigation.FriendsKey
import org.junit.Test
import org.robolectric.shadows.ShadowToast

/** C4: a new account's empty Friends tab offers the WeChat invite; without WeChat the card is not sent. */
class FriendsInviteTest : AppTestBase() {
    @Test
    fun emptyFriendsTabInvitesThroughWeChat() {
        val (_, ui) = FeedHarness.startOnHome(signIn = true)
        ui.tap(FeedHarness.TAB_X[1], FeedHarness.TAB_Y)
        until(ui) { NavigationTracker.currentKey() is FriendsKey }
        val invite = string("home_friends_invite_wechat")
        until(ui) { FeedHarness.texts(ui).contains(invite) }

        FeedHarness.tap(ui, invite)
        until(ui) { server.log.any { "friends_page/share/link" in it } }
        until(ui) { ShadowToast.getTextOfLatestToast() == string("home_share_app_not_installed") }
    }
}
