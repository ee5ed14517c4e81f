/*
 * Holds the topic screen's UI state, topic list and busy flag, the navigation callbacks that
 * TopicScreen installs and the needsReload flag that reloadTopics clears.
 */
package app.topic

import androidx.lifecycle.ViewModel
import app.bridge.PageInitParam
import com.callelor.moment.common.bean.topic.TopicItem
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import topic.stories.GetTopicListUseCase

/**
 * The loaders write the mutable state; the screen reads the flows.
 */
class TopicViewModel : ViewModel() {

    /**
     * Created on first access, not when the view model is built.
     */
    val getTopicListUseCase by lazy { GetTopicListUseCase() }
    val uiState = MutableStateFlow(TopicUiState())
    val topics = MutableStateFlow(emptyList<TopicItem>())
    val isBusy = MutableStateFlow(false)

    val uiStateFlow = uiState.asStateFlow()
    val topicsFlow = topics.asStateFlow()
    val isBusyFlow = isBusy.asStateFlow()

    /**
     * Keeps insertion order and ignores duplicate ids.
     */
    val reportedTopicIds = LinkedHashSet<String>()

    /**
     * Null until TopicScreen's launched effect sets it.
     */
    var topicDetailCallback: ((TopicItem) -> Unit)? = null
    var storyListCallback: ((PageInitParam?) -> Unit)? = null
    var needsReload: Boolean = false

    companion object {
        private const val TAG = "TopicViewModel"
        private const val PAGE_SIZE = 20
    }
}
