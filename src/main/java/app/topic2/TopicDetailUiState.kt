/*
 * Immutable snapshot of the topic detail screen, every field defaulted for the empty first state.
 */
package app.topic2

import com.callelor.moment.common.bean.topic.TopicItem

data class TopicDetailUiState(
    val topicItem: TopicItem? = null,
    val isRefreshing: Boolean = false,
    val enableShowBottomButton: Boolean = true,
    val enableShowTopicBanner: Boolean = true,
)
