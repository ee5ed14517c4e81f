package app.topic

import androidx.lifecycle.ViewModel
import app.bridge.PageInitParam
import com.callelor.moment.common.bean.topic.TopicItem
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import topic.stories.GetTopicListUseCase

/**
 * Mutable state stays private; the screen sees only read-only flows.
 */
class TopicViewModel : ViewModel() {

    private val getTopicListUseCase by lazy { GetTopicListUseCase() }
    private val uiState = MutableStateFlow(TopicUiState())
    private val topics = MutableStateFlow(emptyList<TopicItem>())
    private val isBusy = MutableStateFlow(false)

    val uiStateFlow = uiState.asStateFlow()
    val topicsFlow = topics.asStateFlow()
    val isBusyFlow = isBusy.asStateFlow()

    /**
     * Keeps insertion order and ignores duplicate ids.
     */
    private val reportedTopicIds = LinkedHashSet<String>()

    /**
     * Null until the topic screen's first composition sets them.
     */
    var topicDetailCallback: ((TopicItem) -> Unit)? = null
    var storyListCallback: ((PageInitParam?) -> Unit)? = null
    var needsReload: Boolean = false

    companion object {
        private const val TAG = "TopicViewModel"
        private const val PAGE_SIZE = 20
    }
}
