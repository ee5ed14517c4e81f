/*
 * Runs one of several screen side effects as a suspend function of a CoroutineScope. The kind
 * value picks the branch, and that branch casts the five untyped slots back to the types it
 * expects. The secondary constructors reorder their arguments so that each value lands in the slot
 * its branch reads. Branch 0 shares the pendingMessages and animeText states with
 * MessageTypingFinishListener, and both hand off to finishTyping.
 */
package chat.ui

import zendario.ZendaRioViewModel
import app.analytics2.AppLogEventBuilder
import analytics.EventTracker
import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.focus.FocusManager
import androidx.lifecycle.ViewModel
import avatar.AvatarPreviewViewModel
import com.callelor.moment.home.page.main.navigation.initParam.creator.VelroNixInitParam
import app.comment2.CommentViewModel
import friends.FriendsUiState
import app.friends.FriendsViewModel
import app.home.HomeFeedViewModel
import feed.preloadThreshold
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.update
import logging.AppLogger
import app.chat.message.AiText
import zendario.preview.PreviewBottomButtonViewModel
import profile.UserProfileType
import app.creator.param.QaResultInitData
import app.bridge.AlbumPickerInitParam
import app.zendario.data.AiImageData
import com.callelor.moment.common.bean.user.BaseStory
import velronix.VelroNixViewModel
import recommend.RecommendFriendsViewModel
import app.picker.RecommendUser

// One class serves several screens' launched effects; kind picks the effect and
// the five slots hold the values it captured.
class FriendsSideEffectTask(
    val first: Any?,
    val second: Any?,
    val third: Any?,
    val fourth: Any?,
    val fifth: Any?,
    val kind: Int
) : suspend (CoroutineScope) -> Unit {

    /**
     * Builds a kind 4 task, placing the focus manager, comment index, focus flag, comment view
     * model and visibility state in first through fifth, in the order branch 4 casts them.
     */
    constructor(
        manager: FocusManager,
        commentViewModel: CommentViewModel,
        state: State<Boolean>,
        state1: MutableState<Int>,
        state2: MutableState<Boolean>
    ) : this(manager, state1, state2, commentViewModel, state, 4)

    /**
     * Puts the list in first and the view model in second, which is the order branches 2 and 6
     * read; the caller supplies kind.
     */
    constructor(
        viewModel: ViewModel,
        o: Any?,
        s: String?,
        list: List<*>,
        o1: Any?,
        kind: Int
    ) : this(list, viewModel, o, s, o1, kind)

    /**
     * Builds a kind 7 task for the else branch: the callback, selected id, auto-shown flag and tip
     * flag come first, and the id list goes last into fifth.
     */
    constructor(
        function: () -> Unit,
        state: MutableState<String?>,
        state1: State<List<String>>,
        state2: MutableState<Boolean>,
        state3: MutableState<Boolean>
    ) : this(function, state, state2, state3, state1, 7)

    @Suppress("UNCHECKED_CAST")
    override suspend fun invoke(scope: CoroutineScope) {
        // Any kind outside 0–6 falls to else, which casts the slots as kind 7 does, so a
        // mismatched slot layout fails with ClassCastException at the first cast.
        when (kind) {
            0 -> {
                val messages = first as List<AiText>
                val isFirstLoad = second as MutableState<Boolean>
                val pendingMessages = third as MutableState<Set<String>>
                val lastSeenMessageIds = fourth as MutableState<Set<String>>
                val animeText = fifth as MutableState<String?>
                // isFirstLoad stays false until this first pass has run, and the pass then sets it
                // to true, so the snapshot below happens once.
                if (!isFirstLoad.value) {
                    // First load: everything already present is shown without typing animation
                    val list = mutableListOf<String>()
                    for (message in messages) {
                        list.add(message.id)
                    }
                    val newMessages = list.toSet()
                    val current = pendingMessages.value
                    // Adding every present id to both sets means the later passes never treat
                    // these messages as new.
                    pendingMessages.value = current.plus(newMessages)
                    lastSeenMessageIds.value = lastSeenMessageIds.value.plus(newMessages)
                    isFirstLoad.value = true
                } else {
                    // A message counts as new only when its id is missing from lastSeenMessageIds,
                    // and new messages keep their list order.
                    val newMessages = mutableListOf<AiText>()
                    for (message in messages) {
                        if (!lastSeenMessageIds.value.contains(message.id)) {
                            newMessages.add(message)
                        }
                    }
                    if (newMessages.isNotEmpty()) {
                        val lastMessage = newMessages.last()
                        val currentAnimating = animeText.value
                        // If another message is still animating, it is finished first, so at most
                        // one id is held in animeText at a time.
                        if (currentAnimating != null && currentAnimating != lastMessage.id) {
                            finishTyping(pendingMessages, animeText, currentAnimating)
                        }
                        val current1 = pendingMessages.value
                        // Every new message except the last skips the animation; for example, new
                        // ids a, b and c put a and b into pendingMessages, mark all three as seen,
                        // and animate c.
                        val others = newMessages.dropLast(1)
                        val othersIds = mutableListOf<String>()
                        for (message in others) {
                            othersIds.add(message.id)
                        }
                        pendingMessages.value = current1.plus(othersIds)
                        lastSeenMessageIds.value = lastSeenMessageIds.value.plus(newMessages.map { it.id })
                        // Only the newest message gets the typing animation
                        animeText.value = lastMessage.id
                    }
                }
            }

            1 -> {
                val viewModel = first as VelroNixViewModel
                val initParam = second as VelroNixInitParam
                viewModel.initialize(initParam, third as (QaResultInitData) -> Unit, fourth as ((AlbumPickerInitParam) -> Unit)?)
                val tracker = fifth as EventTracker
                viewModel.tracker = tracker
                // Runs after initialize and after the tracker is set, so trackParams sees the
                // initialised state; the entry time and enter_creator event are recorded only when
                // the custom entrance is enabled.
                if (initParam.customEntranceInfo.enabled) {
                    viewModel.enterCreatorTime = System.currentTimeMillis()
                    val event = AppLogEventBuilder.create("enter_creator")
                    event.addParams(viewModel.trackParams())
                    event.report()
                }
            }

            2 -> {
                val personalStickers = first as List<AiImageData>
                val previewViewModel = second as PreviewBottomButtonViewModel
                val zendaRioViewModel = third as ZendaRioViewModel
                val message = fourth as String
                val navigateToCategory = fifth as (BaseStory) -> Unit
                previewViewModel.initialize(zendaRioViewModel, message, personalStickers, navigateToCategory)
            }

            3 -> {
                val pagerState = first as PagerState
                val viewModel = second as FriendsViewModel
                val homeViewModel = third as HomeFeedViewModel
                val recommends = fourth as State<List<*>>
                val friendsState = fifth as State<FriendsUiState>
                // A page index at or past the recommends size is the trailing placeholder card, so
                // nothing is selected or loaded for it.
                val currentPage = pagerState.currentPage
                val totalPages = recommends.value.size
                if (currentPage >= totalPages) {
                    AppLogger.log("FriendsScreen", "pagerState.currentPage变化: currentPage=$currentPage is placeholder card, skip")
                } else {
                    AppLogger.log("FriendsScreen", "pagerState.currentPage变化: currentPage=$currentPage, totalPages=$totalPages")
                    viewModel.updateCurSelectedIndex(currentPage)
                    val halfwayIndex = viewModel.mutableHistoryStartIndex.value
                    // The flag is raised only when the page equals a positive
                    // mutableHistoryStartIndex and no more history exists; an index of 0 never
                    // triggers it.
                    if (halfwayIndex > 0 && currentPage == halfwayIndex && !viewModel.hasMoreHistory) {
                        viewModel.mutableHistoryLoading.value = true
                        AppLogger.log("FriendsViewModel", "checkAndShowGuideOverlay: 显示蒙层")
                    }
                    // The threshold falls back to 2 when there is no pending entry; with 10 pages,
                    // load-more fires from page 8 onward while hasMore is true.
                    val preloadThreshold = homeViewModel.pendingEntry?.preloadThreshold() ?: 2
                    if (totalPages > 0 && currentPage >= totalPages - preloadThreshold && friendsState.value.hasMore) {
                        AppLogger.log("FriendsScreen", "接近末尾，触发加载更多")
                        viewModel.loadMoreData()
                    }
                }
            }

            4 -> {
                val focusManager = first as FocusManager
                val commentIndex = second as MutableState<Int>
                val focusRequested = third as MutableState<Boolean>
                val commentViewModel = fourth as CommentViewModel
                val commentVisible = fifth as State<Boolean>
                // Opening the comments resets the index and marks focus as requested. Closing them
                // clears focus only if focus had been requested, and empties the input when it
                // holds only whitespace. focusRequested is not reset here.
                if (commentVisible.value) {
                    commentIndex.value = 0
                    focusRequested.value = true
                } else if (focusRequested.value) {
                    focusManager.clearFocus(false)
                    if (commentViewModel.inputText.isBlank()) {
                        commentViewModel.clearInput()
                    }
                }
            }

            5 -> {
                val viewModel = first as AvatarPreviewViewModel
                val avatarUrl = second as String
                val fromProfileType = third as UserProfileType
                val navigateToAvatarCrop = fourth as (String) -> Unit
                val navigateToAlbumPicker = fifth as (String) -> Unit
                // update copies the state atomically, so only avatarUrl and userProfileType
                // change.
                viewModel.uiState.update { it.copy(avatarUrl = avatarUrl, userProfileType = fromProfileType) }
                viewModel.navigateToAvatarCrop = navigateToAvatarCrop
                viewModel.navigateToAlbumPicker = navigateToAlbumPicker
            }

            6 -> {
                val users = first as List<RecommendUser>
                val viewModel = second as RecommendFriendsViewModel
                val title = third as String?
                val subtitle = fourth as String?
                val description = fifth as String?
                val updatedUsers = users.map { user ->
                    val isFollowing = user.isFirstShare || user.isFollowing
                    val isFollower = user.isFirstShare || user.isFollower
                    val (buttonText, buttonStyle) = RecommendFriendsViewModel.resolveFollowButton(isFollowing, isFollower)
                    user.copy(
                        followButtonText = buttonText,
                        followButtonStyle = buttonStyle,
                        isRequesting = false,
                        isFollowing = isFollowing,
                        isFollower = isFollower
                    )
                }
                // One follow_recommend event is reported per user, and its source is
                // first_share_open or N_share_open depending on isFirstShare.
                for (user in updatedUsers) {
                    val event = AppLogEventBuilder.create("follow_recommend")
                    event.addParam("other_user_id", user.userId)
                    event.addParam("follow_recommend_source", if (user.isFirstShare) "first_share_open" else "N_share_open")
                    event.addParam("relation_source", user.relationSource)
                    event.report()
                }
                val uiState = viewModel.uiState
                // A null title or subtitle keeps the current value, but a null description becomes
                // the empty string.
                uiState.value = uiState.value.copy(
                    title = title ?: uiState.value.title,
                    subtitle = subtitle ?: uiState.value.subtitle,
                    description = description ?: "",
                    users = updatedUsers
                )
            }

            else -> {
                val onSelectedRemoved = first as () -> Unit
                val selectedUserId = second as MutableState<String?>
                val autoShown = third as MutableState<Boolean>
                val showTip = fourth as MutableState<Boolean>
                val recommendIds = fifth as State<List<String>>
                // With no selection, the last recommended id is chosen; if the list is empty, the
                // selection stays null and the return below ends the effect.
                if (selectedUserId.value == null) {
                    selectedUserId.value = recommendIds.value.lastOrNull()
                }
                val currentSelected = selectedUserId.value ?: return
                val recommends = recommendIds.value.lastOrNull()
                // A selection that is no longer in the list triggers onSelectedRemoved. autoShown
                // is set first, so the callback fires only once.
                if (!recommendIds.value.contains(currentSelected)) {
                    if (!autoShown.value) {
                        autoShown.value = true
                        onSelectedRemoved()
                    }
                } else {
                    // The tip shows when the selection is not the last id; for ids [a, b] with a
                    // selected, showTip becomes true.
                    showTip.value = recommends != currentSelected
                }
            }
        }
    }
}
