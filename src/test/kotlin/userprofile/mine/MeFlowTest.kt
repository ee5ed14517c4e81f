package userprofile.mine

import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.text.input.TextFieldValue
import app.brinedor.ShareLinkResult
import app.brinedor.ShareLinkUseCase
import app.friends.FriendsViewModel
import app.main.MainViewModels
import app.profile.BlockUserAction
import app.profile.BlockUserLambda
import app.profile.OwnershipType
import app.profile.UserProfileViewModel
import app.profile.nick.NickEditConfirmClick
import app.search.SearchViewModel
import com.callelor.moment.AppHarness
import com.callelor.moment.AppHarness.until
import com.callelor.moment.AppTestBase
import com.callelor.moment.pumpMain
import com.callelor.moment.activity.MainActivity
import com.callelor.moment.common.bean.user.FollowType
import com.callelor.moment.home.page.main.dialog.recommend.RecommendDialogManager
import follow.FollowListViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import stubserver.Story

/** The Me tab, profiles, follow lists, search and the friends tab, through the view models they create. */
class MeFlowTest : AppTestBase() {
    private fun UserProfileViewModel.open(type: OwnershipType, userId: String) =
        initialize(type, userId, { _, _ -> }, {}, {}, { _, _ -> }, {}, {}, { _, _ -> }, null)

    @Test
    fun meProfileNicknameOtherProfileInviteFollowListsSearchFriendsAndRecommend() {
        val meId = AppHarness.signIn()
        // The activity's onCreate sets up the app's view model holder; the feed is never shown.
        Robolectric.buildActivity(MainActivity::class.java).create()
        val (me, other) = store { users.getValue(meId) to users.values.first { it.id != meId } }

        // My profile, stories and pinecones load from the server.
        val mine = MainViewModels.getMineProfileViewModel()
        mine.open(OwnershipType.TYPY_MINE, meId)
        until { mine.userProfile.value?.nickname == me.nickname }
        val points = MainViewModels.getSyncViewModel().repository
        points.loadPineconesData()
        until { points.pointsUiState.value.pineconesData?.total == me.pinecones }

        // An empty nickname is refused without a request; a valid one is saved (PUT users/profile).
        val edit = MainViewModels.getSyncViewModel().nickNameEditViewModel
        val nickState = mutableStateOf(edit.uiState.value)
        NickEditConfirmClick(edit, nickState, mutableStateOf(TextFieldValue("")))()
        assertNotNull(edit.uiState.value.errorMsg)
        NickEditConfirmClick(edit, nickState, mutableStateOf(TextFieldValue("新名字")))()
        until { me.nickname == "新名字" }

        // Another user's profile: follow, unfollow, block, unblock, remove a follower.
        val profile = UserProfileViewModel()
        profile.open(OwnershipType.TYPY_OTHER, other.id)
        until { profile.userProfile.value?.nickname == other.nickname }
        profile.followUser()
        until { other.id in me.following && profile.userProfile.value?.isFollowing == true }
        profile.unfollowUser()
        until { other.id !in me.following }
        profile.viewModelScope.launch { BlockUserAction(profile, other.id, {}, {})() }
        until { other.id in me.blocked }
        profile.viewModelScope.launch { BlockUserLambda(profile, other.id, {}, {}).invoke(this) }
        until { other.id !in me.blocked }
        store { other.following += meId }
        profile.removeFollower()
        until { meId !in other.following }

        // The invite link for the share sheet.
        val link = runBlocking { ShareLinkUseCase().execute(channelType = 1) }
        assertTrue(link.toString(), link is ShareLinkResult.Success && !link.data.miniAppShareUrl.isNullOrBlank())

        // My follow lists; following someone shows up in the following tab.
        profile.followUser()
        until { other.id in me.following }
        val lists = FollowListViewModel()
        lists.initialize("mine", meId, "following", {})
        until { lists.state.value.tabDataCache[FollowType.FOLLOWING]?.users?.any { it.userId == other.id } == true }
        // A follow change made elsewhere flips the row's follow state in the open list.
        val row = { lists.state.value.tabDataCache[FollowType.FOLLOWING]!!.users.first { it.userId == other.id } }
        val wasFollowing = row().isFollowing
        lists.handleFollowingStatusChanged(other.id, !wasFollowing)
        assertEquals(!wasFollowing, row().isFollowing)

        // Search by nickname finds the user; an empty query clears the results.
        val search = SearchViewModel()
        search.searchUsers(other.nickname)
        until { search.uiState.value.users?.any { it.userId == other.id } == true }
        search.searchUsers("")
        assertEquals(null, search.uiState.value.users)

        // Friends (mutual follows) and their stories on the friends tab.
        store { other.following += meId }
        val friends = FriendsViewModel()
        friends.initializeFeed()
        until { friends.stories.value.isNotEmpty() }

        // After login the recommended friends are fetched.
        RecommendDialogManager.onUserLogin()
        until { server.log.any { "users/recommend" in it } }
    }

    /** Clearing the query while the next page of results loads leaves the results cleared. */
    @Test
    fun searchClearedWhileTheNextPageLoadsStaysCleared() {
        val meId = AppHarness.signIn()
        Robolectric.buildActivity(MainActivity::class.java).create()
        val other = store { users.values.first { it.id != meId } }
        val search = SearchViewModel()
        search.mutableUiState.update { it.copy(query = other.nickname) }
        search.searchUsers(other.nickname)
        until { search.uiState.value.users?.any { it.userId == other.id } == true }
        search.loadMoreUsers()
        search.mutableUiState.update { it.copy(query = "") }
        search.searchUsers("")
        until { server.log.any { "last_user_id" in it } }
        pumpMain(1000)
        assertEquals(null, search.uiState.value.users)
    }

    /** The feed's pull past the last story asks for more twice in a row; the next page is appended once. */
    @Test
    fun profileLoadMoreAskedTwiceAppendsTheNextPageOnce() {
        val meId = AppHarness.signIn()
        Robolectric.buildActivity(MainActivity::class.java).create()
        val other = store {
            val u = users.values.first { it.id != meId }
            val s = stories.values.first { it.userId == u.id }
            repeat(8) { k -> Story(id("s"), u.id, id("p"), s.images, s.createdAt - k - 1, s.text, s.style).also { stories[it.id] = it } }
            u
        }
        val profile = UserProfileViewModel()
        profile.open(OwnershipType.TYPY_OTHER, other.id)
        until { profile.storyList.value.size == 5 }
        profile.setRefreshing(false)
        profile.setRefreshing(false)
        until { profile.storyList.value.size >= 10 }
        pumpMain(1000)
        val ids = profile.storyList.value.map { it.storyId }
        assertEquals(ids.toString(), ids.distinct(), ids)
    }
}
