package app.topic

import androidx.compose.runtime.State
import app.collectors.ActionClickCallback
import com.callelor.moment.common.bean.topic.TopicItem

/** A refresh reports every topic's exposure again. */
fun TopicViewModel.clearReportedTopicIds() {
    reportedTopicIds.clear()
}

suspend fun TopicViewModel.topicLoadMore() {
    TopicLoadMore(this).loadMore()
}

/** Reports the click and opens the topic's detail page through the callback the topic screen set (ActionClickCallback case 11). */
fun TopicViewModel.onTopicClick(topic: TopicItem) {
    ActionClickCallback(11, this, topic).invoke()
}

internal fun topicListContentState(state: State<*>): TopicUiState = state.value as TopicUiState

@Suppress("UNCHECKED_CAST")
internal fun topicListContentItems(state: State<*>): List<TopicItem> = state.value as List<TopicItem>
