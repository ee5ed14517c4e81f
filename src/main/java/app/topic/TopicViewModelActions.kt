package app.topic

import androidx.compose.runtime.State
import com.callelor.moment.common.bean.topic.TopicItem

/** A refresh reports every topic's exposure again. */
fun TopicViewModel.clearReportedTopicIds() {
    reportedTopicIds.clear()
}

suspend fun TopicViewModel.topicLoadMore() {
    TopicLoadMore(this).loadMore()
}

/** Opens the topic's detail page through the callback the topic screen set. */
fun TopicViewModel.onTopicClick(topic: TopicItem) {
    topicDetailCallback?.invoke(topic)
}

internal fun topicListContentState(state: State<*>): TopicUiState = state.value as TopicUiState

@Suppress("UNCHECKED_CAST")
internal fun topicListContentItems(state: State<*>): List<TopicItem> = state.value as List<TopicItem>
