package app.friends

import app.functions2.NavigationTracker
import app.home.FeedHarness
import com.callelor.moment.AppHarness
import com.callelor.moment.AppHarness.string
import com.callelor.moment.AppHarness.until
import com.callelor.moment.AppTestBase
import com.callelor.moment.OtherApps
import com.tencent.mm.opensdk.constants.ConstantsAPI
import navigation.FriendsKey
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.shadows.ShadowToast

/** A new account's empty Friends tab offers the WeChat invite; without WeChat the card is not sent, with WeChat the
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

    /** A friend with more stories than one page: the first load says more are there, and the next page joins the list. */
    @Test
    fun friendsFeedLoadsItsNextPage() {
        val me = AppHarness.signIn("13912340058")
        val (_, ui) = AppHarness.launchQuiet()
        store {
            val friend = newUser("13800000099", false)
            friend.following += me
            users.getValue(me).following += friend.id
            repeat(25) { i -> stubserver.Story(id("s"), friend.id, id("p"), listOf(image("friend-$i")), now() - i, "friend $i", null).also { stories[it.id] = it } }
        }
        val friends = FriendsViewModel()
        friends.initializeFeed()
        until(ui) { friends.stories.value.size >= 20 && !friends.uiState.value.isLoading }
        assertTrue(friends.uiState.value.hasMore)
        friends.loadMoreData(false, "pull")
        until(ui) { friends.stories.value.size > 20 }
        assertEquals(25, friends.stories.value.size)
    }
}
