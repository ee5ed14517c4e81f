/*
 * Holds a topic card's stories and paging flags as StateFlows and serves them through the
 * StoryActions interface. Refresh and load-more requests both end in loadStories. It launches a
 * TopicStoriesLoader in viewModelScope only when more pages are marked and no load is running. The
 * loader is handed this view model, and it writes the shared state through the mutable getters and
 * nextCursor. Event subscription starts from the init block at construction.
 */
package app.topic

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import app.bridge.PageInitParam
import app.bridge.StoryActions

import com.callelor.moment.common.bean.topic.TopicItem
import com.callelor.moment.common.bean.user.BaseStory

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

import topic.stories.GetTopicStoriesUseCase

class TopicCardViewModel : ViewModel(), StoryActions {
    companion object {
        private const val TAG = "TopicCardViewModel"
        private const val PAGE_SIZE = 20
    }

    init {
        SubscribeEventsAction(this@TopicCardViewModel).execute()
    }

    /**
     * Built on first access, so the use case is created only if something reads it.
     */
    val getTopicStoriesUseCase by lazy {
        GetTopicStoriesUseCase()
    }

    /**
     * The mutable flow is public, so code outside can change the card's topic, while uiState is
     * its read-only view.
     */
    val _uiState = MutableStateFlow(TopicCardUiState())
    val uiState: StateFlow<TopicCardUiState> = _uiState.asStateFlow()

    /**
     * Internal so loaders in this module can write it, and it stays empty until a load fills it.
     */
    internal val _stories = MutableStateFlow<List<BaseStory>>(emptyList())
    val stories: StateFlow<List<BaseStory>> = _stories.asStateFlow()
    private val _isLoading = MutableStateFlow(false)
    private val isLoading: StateFlow<Boolean> = _isLoading.asStateFlow()
    /**
     * Starts false, so loadStories launches nothing until another writer sets it true.
     */
    internal val _hasMore = MutableStateFlow(false)
    private val hasMore: StateFlow<Boolean> = _hasMore.asStateFlow()
    private val _canLoadMore = MutableStateFlow(false)
    private val canLoadMore: StateFlow<Boolean> = _canLoadMore.asStateFlow()
    private val _message = MutableStateFlow("")
    private val message: StateFlow<String> = _message.asStateFlow()
    /**
     * These getters return the same MutableStateFlow instances that back the read-only flows, so
     * writes through them show up in those flows.
     */
    val mutableStories get() = _stories
    val mutableLoading get() = _isLoading
    val mutableHasMore get() = _hasMore
    val mutableRefreshing get() = _canLoadMore
    val mutableMessage get() = _message

    /** The card's state, read by the stories loader for the topic id. */
    val currentTopicId: StateFlow<TopicCardUiState> get() = uiState
    /**
     * Kept on the view model rather than in a loader, so its value carries over from one launch to
     * the next, and it starts null.
     */
    var nextCursor: String? = null
    var onPageChanged: ((Int) -> Unit)? = null
    var onNavigateToRecommendedStoryList: ((PageInitParam) -> Unit)? = null

    // Extra event parameters: a group play carries the topic id
    fun handleStoryClick(item: TopicItem?): (String) -> Map<String, String> {
        // The returned function maps an event key to extra parameters, e.g. "group_play" with a
        // topic id of 42 gives topic_id=42, a null item gives an empty topic_id, and any other key
        // gives an empty map.
        return { eventKey ->
            if (eventKey == "group_play") {
                mapOf("topic_id" to (item?.topicId ?: ""))
            } else {
                emptyMap()
            }
        }
    }

    override fun getStoriesFlow(): StateFlow<List<BaseStory>> {
        return this.stories
    }

    override fun getFollowFlow(): StateFlow<Boolean> {
        return this.canLoadMore
    }

    override fun getLikesFlow(): StateFlow<String> {
        return this.message
    }

    /**
     * Load-more and refresh share one path, with the flag passed unchanged to loadStories.
     */
    override fun loadMoreData(refreshing: Boolean) = setRefreshing(refreshing)

    override fun setRefreshing(refreshing: Boolean) {
        loadStories(refreshing)
    }

    override fun getLoadingFlow(): StateFlow<Boolean> {
        return this.hasMore
    }

    override fun addStory(story: BaseStory) {
        _stories.update { stories -> stories.filter { it.storyId != story.storyId } }
    }

    override fun getCommentsFlow(): StateFlow<Boolean> {
        return this.isLoading
    }

    private val storyPageController = app.bridge.StoryPageController()
    override fun getPageController(): app.bridge.StoryPageController = storyPageController

    override fun removeStory(story: BaseStory) {
        _stories.update { stories ->
            stories.map { if (it.storyId == story.storyId) story else it }
        }
    }

    override fun setPage(page: Int) {
    }

    private fun loadStories(isRefresh: Boolean = false) {
        // Returns when no further page is marked or a load is already running, so overlapping
        // launches are dropped; e.g. hasMore true with isLoading true returns at once.
        if (!_hasMore.value || _isLoading.value) {
            return
        }
        // The loader itself is the coroutine block, and viewModelScope cancels it when the view
        // model is cleared.
        viewModelScope.launch(block = TopicStoriesLoader(this@TopicCardViewModel, isRefresh))
    }

}
