/*
 * Helpers here act on state owned by other objects: a view model's request and dialog flows, a
 * lazy list's scroll position, a story's audio and page controller, a status poller, and a profile
 * view model's UI state. Each method takes the objects it changes as parameters, so the class
 * holds no state. Error reporting resets the base-image request to Pending, picks a toast by error
 * code, then closes the feedback and exit dialogs. Profile loading fetches profile and stories at
 * the same time and publishes them only after both succeed.
 */
package app.zendario

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableState
import app.audiocache.AudioCache
import app.bridge.StoryActions
import errors.ErrorMessages
import app.locale.LocaleStrings
import logging.AppLogger
import logging.getLogWTF
import app.main.GenerationStatusPoller
import app.profile.UserProfileUiState
import app.profile.UserProfileViewModel
import app.brinonex.BrinoNexItem
import app.audiocache.UiHelpers as LogHelpers
import zendario.state.RequestState
import com.callelor.moment.common.bean.base.isPicError
import com.callelor.moment.common.bean.base.isRiskError
import com.callelor.moment.common.bean.user.BaseStory
import com.callelor.moment.common.bean.user.StoryPage
import com.callelor.moment.common.bean.user.UserProfile
import com.callelor.moment.common.bean.user.UserStoriesData
import com.callelor.moment.home.HomeStringIds
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.isActive
import ui.toast.ToastUtils

class StoryActionSuspendLambda {
    suspend fun reportRequestError(
        viewModel: ZendaRioViewModel,
        skipUiUpdates: Boolean,
        code: Int,
        message: String,
        onError: ((String, Int) -> Unit)?,
    ) {
        viewModel.requestState.update { currentState ->
            currentState.copy(baseImageState = RequestState.Pending)
        }
        // Content is rejected only when UI updates are skipped and the code is a risk or picture
        // error, so other codes never reach onContentRejected.
        val shouldDelete = skipUiUpdates && (code.isRiskError() || code.isPicError())
        if (code.isRiskError()) {
            if (message.isBlank()) {
                ToastUtils.longToast(LocaleStrings.getString(HomeStringIds.home_ai_sensitive_content_replace))
            } else {
                ToastUtils.longToast(message)
            }
        } else if (code.isPicError()) {
            ToastUtils.longToast(message)
        } else if (viewModel.uiStateFlow.value.showFeedBackDialog ||
            viewModel.uiStateFlow.value.showExitDialog
        ) {
            // For other codes a toast appears only while a feedback or exit dialog is open;
            // otherwise the message reaches the user only through onError, if one is given.
            ToastUtils.shortToast(message)
        }
        if (shouldDelete) viewModel.onContentRejected()
        if (onError != null) {
            onError(message, code)
        }

        // Both dialogs are closed last, whatever the code, so they are dismissed even when no
        // toast was shown.
        viewModel.uiStateFlow.update { current ->
            current.copy(showFeedBackDialog = false, showExitDialog = false)
        }
    }

    suspend fun scrollToLatestMessage(
        forceScroll: Boolean,
        listState: LazyListState,
        isScrollLocked: MutableState<Boolean>,
        followLatest: MutableState<Boolean>,
    ) {
        // && binds tighter than ||, so forceScroll skips both checks; without it, scrolling needs
        // an unlocked list that is following the latest item.
        if (forceScroll || !isScrollLocked.value && followLatest.value) {
            val totalItemsCount = listState.layoutInfo.totalItemsCount
            // An empty list would give index -1, so scrolling is skipped; with 5 items it animates
            // to index 4.
            if (totalItemsCount > 0) {
                listState.animateScrollToItem(totalItemsCount - 1)
            }
        }
    }

    fun onStoryChanged(
        isSelected: Boolean,
        storyItem: BrinoNexItem,
        pageIndex: Int,
        audioCache: AudioCache,
        storyActions: StoryActions,
    ) {
        val story: BaseStory = storyItem.story
        // Unselected stories do nothing, so only the selected card drives audio and page changes.
        if (isSelected) {
            // getOrNull yields null for an out-of-range index, and that null page is still passed
            // to the audio cache and page controller.
            val page: StoryPage? = story.pages.getOrNull(pageIndex)
            LogHelpers.logConcat("onStoryChanged: storyId=", story.storyId, AppLogger, "BrinoNexCard")
            audioCache.onStoryPageChanged(story.storyId, page)
            storyActions.pageController.onPageChanged(page, story.dynamicStatus)
        }
    }

    suspend fun pollGenerationStatus(
        scope: CoroutineScope,
        skipFirstCheck: Boolean,
        poller: GenerationStatusPoller,
        projects: List<String>,
    ) {
        if (skipFirstCheck) {
            // Wait one full interval before the first status check.
            poller.firstCheckDelayStartTime = System.currentTimeMillis()
            AppLogger.log("GenerationStatusPoller", "Skipping first check, starting 300s delay")
            delay(300000L)
            poller.firstCheckDelayStartTime = null
        }
        // Checks run every 300000 ms, which is five minutes, until the scope is no longer active;
        // a failed check is logged and the next one still runs.
        while (scope.isActive) {
            try {
                poller.checkProjectsStatus(projects)
            } catch (e: Exception) {
                LogHelpers.logConcatTag("Error during polling: ", e.message, AppLogger, "GenerationStatusPoller")
            }
            delay(300000L)
        }
    }

    suspend fun loadUserData(
        scope: CoroutineScope,
        isRefresh: Boolean,
        viewModel: UserProfileViewModel,
    ) {
        try {
            if (isRefresh) {
                // A refresh replaces the whole UI state with a new one, resetting every other
                // field, while a first load only sets isLoading and clears refreshFailed.
                viewModel.mutableUiState.update { UserProfileUiState(isRefreshing = true, refreshFailed = false) }
            } else {
                viewModel.mutableUiState.update { it.copy(isLoading = true) }
                viewModel.mutableUiState.update { it.copy(refreshFailed = false) }
            }
            val userId = viewModel.userId
            // A null or blank id throws into the catch below, so it is handled like a failed
            // fetch.
            if (userId == null || userId.isBlank()) {
                throw Exception(LocaleStrings.getString(HomeStringIds.home_user_id_invalid))
            }
            delay(50L)
            // Profile and stories are fetched in parallel.
            val results = awaitAll(
                scope.async { viewModel.fetchUserProfile(userId) },
                scope.async { viewModel.fetchUserStories(userId) },
            )
            // awaitAll returns results in argument order, so index 0 is the profile and 1 the
            // stories; if either fetch throws, nothing is published.
            val profile = results[0]
            val data = results[1] as UserStoriesData
            viewModel.mutableUserProfile.update { profile as UserProfile }
            viewModel.currentPage = data.page
            viewModel.mutableStories.update { data.stories }
            viewModel.hasNext.update { data.hasNext }
            viewModel.isLoadingMore.value = false
            viewModel.mutableUiState.update {
                it.copy(isRefreshing = false, refreshFailed = false, isLoading = false, loadFailed = false)
            }
        } catch (e: Exception) {
            getLogWTF(e)
            // The state is replaced as a whole, so all other fields take the constructor defaults,
            // and refreshFailed is true only for a refresh.
            viewModel.mutableUiState.value = UserProfileUiState(refreshFailed = isRefresh)
            if (!isRefresh) {
                ToastUtils.shortToast(ErrorMessages.defaultErrorMessage())
            }
        } finally {
            // For a first load, isLoading is cleared 500 ms later whether it succeeded or failed;
            // refreshes skip this.
            if (!isRefresh) {
                delay(500L)
                viewModel.mutableUiState.update { it.copy(isLoading = false) }
            }
        }
    }
}
