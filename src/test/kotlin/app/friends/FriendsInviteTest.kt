package app.friends

import app.functions2.NavigationTracker
import app.home.FeedHarness
import com.callelor.moment.AppHarness.string
import com.callelor.moment.AppHarness.until
import com.callelor.moment.AppTestBase
import com.callelor.moment.OtherApps
import com.tencent.mm.opensdk.constants.ConstantsAPI
import navigation.FriendsKey
import org.junit.Test
import org.robolectric.shadows.ShadowToast

/** C4: a new account's empty Friends tab offers the WeChat invite; without WeChat the card is not sent, with WeChat the
 *  mini program card reaches WeChat, whose answer reaches the app. */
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

        OtherApps.installWeChat()
        ui.pump(500) // past the button's click debounce
        FeedHarness.tap(ui, invite)
        until(ui, 15_000) { OtherApps.answerStarted(); OtherApps.delivered == listOf(ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX) }
    }
}
