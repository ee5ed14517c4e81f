package app.feed.story

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.bridge.SingleFeedInitParam
import app.bridge.StoryTarget
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.distinctUntilChangedBy
import kotlinx.coroutines.flow.mapNotNull
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import logging.AppLogger
import app.music.AppBootstrap
import navigation.NavigatorDispatcher
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import app.story.GetStoryDetailUseCase
import app.brinonex.BrinoNexItem
import app.story.StoryDetailResult
import com.callelor.moment.common.bean.user.BaseStory
import ui.toast.ToastUtils

class SingleFeedViewModel : ViewModel(), KoinComponent {

    companion object {
        private const val TAG = "SingleFeedViewModel"
    }

    val navigator: NavigatorDispatcher by inject()
    val musicViewModel: AppBootstrap by lazy { AppBootstrap() }
    val throttler = GetStoryDetailUseCase()
    val uiStateFlow = MutableStateFlow(SingleFeedUiState())
    val uiState = uiStateFlow.asStateFlow()
    val feedItemFlow = MutableStateFlow<BrinoNexItem?>(null)
    val feedItem = feedItemFlow.asStateFlow()
    val mutableFeedItem get() = feedItemFlow
    /** [uiStateFlow] under the name the error toast's collector clears it by. */
    internal val _uiState get() = uiStateFlow

    /** The screen's back button and a removed story leave as [handleBackAction] does. */
    fun navigateBack() = handleBackAction()
    var entryParams: SingleFeedInitParam? = null

    var onBackEvent: (() -> Unit)? = null

    /**
     * Music updates only when the story id changes, so status or follow-flag copies don't re-push
     * it. Null items are dropped, and the latest flow value is read, not the emitted id.
     */
    init {
        viewModelScope.launch {
            feedItemFlow
                .distinctUntilChangedBy { it?.baseStory?.storyId }
                .mapNotNull { it?.baseStory?.storyId }
                .collectLatest { musicViewModel.updateStoryItem(feedItemFlow.value) }
        }
        // A report of the shown story closes the page; follow changes update its creator.
        viewModelScope.launch { CollectStoriesLambda(this@SingleFeedViewModel).collectStories() }
        viewModelScope.launch { FlowCollectLambda(this@SingleFeedViewModel)() }
    }

    /**
     * Only copies when the creator matches and the flag differs; otherwise the same item, or null,
     * is kept.
     */
    fun updateCreatorFollowStatus(userId: String, isFollowing: Boolean) {
        feedItemFlow.update { current ->
            current?.let {
                val creator = it.baseStory.creator
                if (creator?.userId == userId && creator.isFollowing != isFollowing) {
                    AppLogger.debug(
                        TAG,
                        "updateCreatorFollowStatus: \u66f4\u65b0 creator \u5173\u6ce8\u72b6\u6001, userId=" + userId +
                            ", isFollowing=" + isFollowing
                    )
                    it.copy(baseStory = it.baseStory.copy(creator = creator.copy(isFollowing = isFollowing)))
                } else {
                    it
                }
            }
        }
    }

    /** The story of [storyId], asked for with the question sheet the page was opened with. */
    suspend fun requestSingleStury(storyId: String): StoryDetailResult =
        throttler.fetchStoryDetail(storyId, entryParams?.getStory()?.copyData?.questionSheetId)

    fun convert(story: BaseStory): BrinoNexItem = BrinoNexItem.createBrinoNexItem(story)

    fun fillFeedItem(item: BrinoNexItem) {
        feedItemFlow.value = item
        musicViewModel.updateStoryItem(feedItemFlow.value)
    }

    fun emitState(state: SingleFeedUiState) {
        uiStateFlow.value = state
    }

    fun setErrorMessageop(message: String) {
        uiStateFlow.update { it.copy(errorMessage = message) }
    }

    /** The page's error message is shown to the user. */
    fun updateShowErrorDialog(show: Boolean) {
        if (show) {
            uiState.value.errorMessage?.let { ToastUtils.shortToast(it) }
        }
    }

    fun handleBackAction() {
        AppLogger.info(TAG, "handleBackAction")
        onBackEvent?.invoke()
    }

    /**
     * Never null. A blank feed item id falls back to the entry params, and "" means no story is
     * known. For example, a blank item id with a STORY_ID type returns the data string.
     */
    fun currentStoryId(): String =
        feedItem.value?.baseStory?.storyId?.takeIf { it.isNotBlank() }
            ?: when (entryParams?.type) {
                StoryTarget.STORY_DETAIL -> entryParams?.getStory()?.storyId.orEmpty()
                StoryTarget.STORY_ID -> entryParams?.data as? String ?: ""
                else -> ""
            }
}
