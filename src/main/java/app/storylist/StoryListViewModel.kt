package app.storylist

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import app.bridge.StoryActions
import app.bridge.UserSessionParam
import app.brinonex.BrinoNexItem
import com.callelor.moment.common.bean.user.BaseStory
import helper.ScopedHelper
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlin.LazyThreadSafetyMode
import logging.AppLogger
import logging.Logger2
import app.music.AppBootstrap
import navigation.NavigatorDispatcher
import navigation.toNavigationAction
import org.koin.core.component.KoinComponent

class StoryListViewModel(val proxy: StoryActions) : ViewModel(), KoinComponent {
    /** [proxy] under the name the page-change update (SuspendActionLambda) reads it by. */
    val pageTracker: StoryActions get() = proxy

    var triggerBackEvent: (() -> Unit)? = null

    /** Takes the page's back event, which the view model calls to leave the list. */
    fun initialize(onBack: () -> Unit) {
        triggerBackEvent = onBack
    }
    /**
     * Resolved from Koin on first access, and only once even across threads.
     */
    val navigator = lazy(LazyThreadSafetyMode.SYNCHRONIZED) { getKoin().get<NavigatorDispatcher>() }

    val storyLoader = ScopedHelper(viewModelScope)
    var currentPageIndex = -1
    val storiesFlow = MutableStateFlow<List<BrinoNexItem>>(emptyList())
    val stories: StateFlow<List<BrinoNexItem>> = storiesFlow.asStateFlow()
    /**
     * Seeded with the proxy's current value so readers have a value before the collector below
     * starts.
     */
    @JvmField val userInfoFlow = MutableStateFlow(proxy.getFollowFlow().value)
    val userInfo = userInfoFlow.asStateFlow()
    @JvmField val countsFlow = MutableStateFlow(proxy.getCommentsFlow().value)
    val counts = countsFlow.asStateFlow()
    @JvmField val followFlow = MutableStateFlow(proxy.getLoadingFlow().value)
    val follow = followFlow.asStateFlow()
    @JvmField val statusFlow = MutableStateFlow(proxy.getStoriesFlow().value)
    val status = statusFlow.asStateFlow()
    val musicViewModel = lazy { AppBootstrap() }

    companion object {
        private const val TAG = "StoryListViewModel"

        @JvmStatic
        fun applyCreatorFollowStatus(viewModel: StoryListViewModel, userId: String, isFollowing: Boolean) =
            viewModel.updateCreatorFollowStatus(userId, isFollowing)
    }

    init {
        Logger2.logD(
            "init: hashCode=${hashCode()}, proxy.hashCode=${proxy.hashCode()}",
            TAG
        )
        viewModelScope.launch {
            proxy.getFollowFlow().collect { userInfoFlow.value = it }
        }
        viewModelScope.launch {
            proxy.getCommentsFlow().collect { countsFlow.value = it }
        }
        viewModelScope.launch {
            proxy.getLoadingFlow().collect { followFlow.value = it }
        }
        viewModelScope.launch {
            proxy.getStoriesFlow().collect { statusFlow.value = it }
        }
        // The proxy's story list becomes the pager's items, reusing unchanged ones.
        viewModelScope.launch(block = FeedCollectionLambda(1, this@StoryListViewModel))
        // Follow changes made elsewhere reach the creators of the listed stories.
        viewModelScope.launch(block = FeedLoadLambda(this@StoryListViewModel))
        // A list that grows or shrinks prefetches again from the current page.
        viewModelScope.launch(block = PrefetchSizeLambda(this@StoryListViewModel))
        // Local to init, so prefetch runs at most once for this view model.
        var hasPrefetched = false
        viewModelScope.launch {
            storiesFlow.collect {
                if (!hasPrefetched && it.size >= 3) {
                    hasPrefetched = true
                    storyLoader.preFetch(currentPageIndex.coerceAtLeast(0), it)
                }
                if (it.size >= 3) {
                    // Syncs only when the current page is within the last three. With 10 items,
                    // pages 7 and later trigger it. Earlier pages skip.
                    if (currentPageIndex < (it.size - 3)) {
                        return@collect
                    }
                    proxy.syncStories(it.size)
                }
            }
        }
    }

    private fun updateCreatorFollowStatus(userId: String, isFollowing: Boolean) {
        storiesFlow.update { items ->
            var updatedCount = 0
            val result = items.map {
                val creator = it.baseStory.creator
                if (creator != null && creator.userId == userId && creator.isFollowing != isFollowing) {
                    updatedCount++
                    it.copy(baseStory = it.baseStory.copy(creator = creator.copy(isFollowing = isFollowing)))
                } else {
                    it
                }
            }
            if (updatedCount > 0) {
                Logger2.logI(
                    "updateCreatorFollowStatus: 更新了 $updatedCount 个故事的关注状态, userId=$userId, isFollowing=$isFollowing",
                    "UserFeedViewModel"
                )
            }
            result
        }
    }

    fun loadMoreStories(refresh: Boolean = true) {
        Logger2.logE("UserFeedViewModel 触发加载更多故事", "UserFeedViewModel")
        proxy.setRefreshing(refresh)
    }

    suspend fun jumpToSelectedStory(story: BaseStory) {
        // The list mirrors the feed that opened it, so the deleted story leaves both and the pager
        // lands on the story after it (the proxy's addStory drops a story from its list).
        proxy.addStory(story)
    }

    fun handleBackEvent() {
        // Index 1 of a fresh stack trace is the frame that called this method.
        AppLogger.log("StoryListViewModel", "handleBackEvent: triggering back, caller=${Throwable().stackTrace.getOrNull(1)}")
        // Does nothing while no back handler is set.
        triggerBackEvent?.invoke()
    }

    // Replaces every story for which transform returns a new value; the last replaced story is handed to the proxy.
    fun updateStory(transform: (BrinoNexItem) -> BaseStory?) {
        // Reassigned on every pass of the update lambda, so a retried update leaves only the final
        // pass's value.
        var story: BaseStory? = null
        storiesFlow.update { items ->
            items.map {
                val updatedBase = transform(it)
                if (updatedBase != null) {
                    story = updatedBase
                    it.copy(baseStory = updatedBase)
                } else {
                    it
                }
            }
        }
        story?.let { proxy.removeStory(it) }
    }

    /** The list's next page, asked for by the pull past the last story and by the player. */
    fun loadMore() {
        loadMoreStories(false)
    }

    /** The player's retry on an empty list. */
    fun refresh() {
        loadMoreStories(true)
    }

    /**
     * A card refreshed its story: a removed story leaves the source list (the proxy's addStory),
     * otherwise it is updated there (removeStory, as updateStory hands it over).
     */
    fun handleStoryRefresh(story: BaseStory, isRemoved: Boolean) {
        if (isRemoved) proxy.addStory(story) else proxy.removeStory(story)
    }

    /**
     * Opening a user from a list that came from a profile goes back to that profile instead of
     * stacking another one.
     */
    fun handleCommentAvatarClicked(source: String, param: UserSessionParam) {
        if (source in listOf("mine", "profile")) {
            handleBackEvent()
        } else {
            navigator.value.dispatch(param.toNavigationAction())
        }
    }

    class Factory(private val proxy: StoryActions) : ViewModelProvider.Factory {
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            if (modelClass.isAssignableFrom(StoryListViewModel::class.java)) {
                @Suppress("UNCHECKED_CAST")
                return StoryListViewModel(proxy) as T
            }
            // Any other class is rejected, so this factory builds only StoryListViewModel.
            throw IllegalArgumentException("Unknown ViewModel class")
        }
    }
}
