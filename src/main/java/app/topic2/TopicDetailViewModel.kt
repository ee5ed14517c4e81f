/*
 * Holds the topic detail screen's state in paired mutable and read-only StateFlows and hands
 * stories and flags to the story list screen through StoryActions. On creation it launches a topic
 * collector in viewModelScope. Paging goes through setRefreshing, which starts a load only when
 * nothing blocks it.
 */
package app.topic2

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.bridge.StoryActions
import app.bridge.PageInitParam as StoryListParam
import app.bridge.TopicInitParam
import app.jump.OperationJumpHandler
import com.callelor.moment.common.bean.user.BaseStory
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import topic.stories.GetTopicDetailUseCase
import topic.stories.GetTopicStoriesUseCase

/**
 * Topic Detail ViewModel
 */
class TopicDetailViewModel : ViewModel(), StoryActions {
    companion object {
        private const val TAG = "TopicDetailViewModel"
        private const val PAGE_SIZE = 20

        /**
         * Builds analytics params for a story click; only "group_play" yields any.
         */
        @JvmStatic
        fun buildStoryClickParams(viewModel: TopicDetailViewModel, eventKey: String): Map<String, String> {
            return if (eventKey == "group_play") {
                // The page kind comes from pageKey, not from initParam.type. Example: on a topic
                // page with no topic loaded yet, "group_play" gives {"topic_id": ""}.
                if (viewModel.isInspirationPage()) {
                    mapOf("from_page" to "inspiration_aggregation", "req_id" to (viewModel.initParam?.reqId ?: ""))
                } else {
                    mapOf("topic_id" to (viewModel.uiState.value.topicItem?.topicId ?: ""))
                }
            } else {
                emptyMap()
            }
        }
    }

    /**
     * The collector runs in viewModelScope, so it is cancelled when the view model is cleared.
     */
    init {
        viewModelScope.launch {
            TopicCollector()
        }
    }

    /**
     * -1 means no page has been recorded yet; setPage overwrites it.
     */
    var currentStoryIndex : Int = -1
    /** [currentStoryIndex] under the name the grid's scroll-back effect (VariantSuspendLambda) reads and clears it by. */
    var pendingScrollIndex: Int
        get() = currentStoryIndex
        set(value) { currentStoryIndex = value }
    
    /**
     * The use cases are lazy, so each is created on first access.
     */
    val getTopicDetailUseCase by lazy { GetTopicDetailUseCase() }
    val getTopicStoriesUseCase by lazy { GetTopicStoriesUseCase() }
    val processOperateJumpUseCase by lazy { OperationJumpHandler() }
    
    /**
     * Observers get the read-only views, and only this class writes through the mutable flows.
     */
    val uiStateFlow = MutableStateFlow(TopicDetailUiState())
    val uiState = uiStateFlow.asStateFlow()
    val storiesFlow = MutableStateFlow<List<BaseStory>>(emptyList())
    val storiesState = storiesFlow.asStateFlow()
    val isLoadingFlow = MutableStateFlow(false)
    val isLoadingState = isLoadingFlow.asStateFlow()
    val canLoadMoreFlow = MutableStateFlow(true)
    val canLoadMoreState = canLoadMoreFlow.asStateFlow()
    val errorFlow = MutableStateFlow(false)
    val errorState = errorFlow.asStateFlow()
    val titleFlow = MutableStateFlow("")
    val titleState = titleFlow.asStateFlow()

    // The story list screen reads these through StoryActions.
    override fun getStoriesFlow(): StateFlow<List<BaseStory>> = storiesState
    override fun getLoadingFlow(): StateFlow<Boolean> = canLoadMoreState
    override fun getCommentsFlow(): StateFlow<Boolean> = isLoadingState
    override fun getFollowFlow(): StateFlow<Boolean> = errorState
    override fun getLikesFlow(): StateFlow<String> = titleState
    var pageSource: String? = null
    var initParam: TopicInitParam? = null
    var onNavigationToStoryList: ((StoryListParam) -> Unit)? = null
    /**
     * Defaults to "topic", so isInspirationPage is false until something sets "inspiration".
     */
    var pageKey: String = "topic"
    var requestId: String = ""
    /**
     * A set, so each group id is held once however often it is added.
     */
    val reportedGroupShowIds = mutableSetOf<String>()

    fun isInspirationPage(): Boolean = pageKey == "inspiration"

    override fun addStory(baseStory: BaseStory) {
        storiesFlow.update { stories -> stories.filter { it.storyId != baseStory.storyId } }
    }

    private val storyPageController = app.bridge.StoryPageController()
    override fun getPageController(): app.bridge.StoryPageController = storyPageController

    override fun removeStory(baseStory: BaseStory) {
        storiesFlow.update { it.map { story -> if (story.storyId == baseStory.storyId) baseStory else story } }
    }

    override fun setPage(page: Int) {
        currentStoryIndex = page
    }

    /**
     * Paging and refreshing share one path: the flag passes straight to setRefreshing.
     */
    override fun loadMoreData(bool: Boolean) = setRefreshing(bool)

    override fun setRefreshing(bool: Boolean) {
        // Starts a load only when more can be loaded, no load is running and no refresh is shown.
        // Example: while isLoadingFlow is true, a repeated scroll call is dropped rather than
        // queued.
        if (canLoadMoreFlow.value && !isLoadingFlow.value && !uiStateFlow.value.isRefreshing) {
            viewModelScope.launch {
                // The flag reaches the loader as showError.
                LoadMoreStoriesLambda(bool)
            }
        }
    }

    /** [LoadMoreStoriesLambda] run on this view model, under the form [setRefreshing] calls it by. */
    private suspend fun LoadMoreStoriesLambda(showError: Boolean) = LoadMoreStoriesLambda(this, showError).invoke()

    /** [TopicCollector] run on this view model in the launching scope, under the form init calls it by. */
    private suspend fun CoroutineScope.TopicCollector() = TopicCollector(this@TopicDetailViewModel).invoke(this)
}
