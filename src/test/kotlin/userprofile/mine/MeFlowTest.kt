package userprofile.mine

import app.brinedor.ShareLinkResult
import app.brinedor.ShareLinkUseCase
import app.friends.FriendsViewModel
import app.main.MainViewModels
import app.profile.OwnershipType
import app.profile.UserProfileViewModel
import app.search.SearchViewModel
import com.callelor.moment.AppHarness
import com.callelor.moment.activity.MainActivity
import com.callelor.moment.common.bean.user.FollowType
import com.callelor.moment.home.page.main.dialog.recommend.RecommendDialogManager
import follow.FollowListViewModel
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLooper

/** C1-C8 through the view models the Me tab, profiles, follow lists, search and the friends tab create. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class MeFlowTest {
    private val server = AppHarness.startServer()

    @After
    fun stop() {
        org.koin.core.context.stopKoin()
    }

    private fun until(what: String, ok: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!ok() && System.currentTimeMillis() < end) { ShadowLooper.idleMainLooper(20, java.util.concurrent.TimeUnit.MILLISECONDS); Thread.sleep(20) }
        assertTrue(what, ok())
    }

    private fun UserProfileViewModel.open(type: OwnershipType, userId: String) =
        initialize(type, userId, { _, _ -> }, {}, {}, { _, _ -> }, {}, {}, { _, _ -> }, null)

    @Test
    fun meProfileNicknameOtherProfileInviteFollowListsSearchFriendsAndRecommend() {
        val meId = AppHarness.signIn()
        // The activity's onCreate sets up the app's view model holder; the feed is never shown.
        Robolectric.buildActivity(MainActivity::class.java).create()
        val (me, other) = synchronized(server.store) { server.store.users.getValue(meId) to server.store.users.values.first { it.id != meId } }

        // C1: my profile, stories and pinecones load from the server.
        val mine = MainViewModels.getMineProfileViewModel()
        mine.open(OwnershipType.TYPY_MINE, meId)
        until("my profile") { mine.userProfile.value?.nickname == me.nickname }
        val points = MainViewModels.getSyncViewModel().repository
        points.loadPineconesData()
        until("pinecones") { points.pointsUiState.value.pineconesData?.total == me.pinecones }

        // C2: an empty nickname is refused without a request; a valid one is saved (PUT users/profile).
        val edit = MainViewModels.getSyncViewModel().nickNameEditViewModel
        edit.modifyNickName("", "")
        assertNotNull(edit.uiState.value.errorMsg)
        edit.modifyNickName("新名字", "")
        until("nickname saved") { me.nickname == "新名字" }

        // C3: another user's profile: follow, unfollow, block, unblock, remove a follower.
        val profile = UserProfileViewModel()
        profile.open(OwnershipType.TYPY_OTHER, other.id)
        until("other profile") { profile.userProfile.value?.nickname == other.nickname }
        profile.followUser()
        until("followed") { other.id in me.following }
        profile.unfollowUser()
        until("unfollowed") { other.id !in me.following }
        profile.blockUser(other.id)
        until("blocked") { other.id in me.blocked }
        profile.unblockUser(other.id)
        until("unblocked") { other.id !in me.blocked }
        synchronized(server.store) { other.following += meId }
        profile.removeFollower()
        until("follower removed") { meId !in other.following }

        // C4: the invite link for the share sheet.
        val link = runBlocking { ShareLinkUseCase().execute(channelType = 1) }
        assertTrue(link.toString(), link is ShareLinkResult.Success && !link.data.miniAppShareUrl.isNullOrBlank())

        // C5: my follow lists; following someone shows up in the following tab.
        profile.followUser()
        until("followed again") { other.id in me.following }
        val lists = FollowListViewModel()
        lists.initialize("mine", meId, "following", {})
        until("following tab") { lists.state.value.tabDataCache[FollowType.FOLLOWING]?.users?.any { it.userId == other.id } == true }

        // C6: search by nickname finds the user; an empty query clears the results.
        val search = SearchViewModel()
        search.searchUsers(other.nickname)
        until("search result") { search.uiState.value.users?.any { it.userId == other.id } == true }
        search.searchUsers("")
        assertEquals(null, search.uiState.value.users)

        // C7: friends (mutual follows) and their stories on the friends tab.
        synchronized(server.store) { other.following += meId }
        val friends = FriendsViewModel()
        friends.initializeFeed()
        until("friends stories") { friends.stories.value.isNotEmpty() }

        // C8: after login the recommended friends are fetched.
        RecommendDialogManager.onUserLogin()
        until("recommend fetched") { server.log.any { "users/recommend" in it } }
    }
}
