package app.topic

import com.callelor.moment.common.bean.topic.TopicItem

/**
 * A fresh state has no topic; topicItem stays null until one is supplied.
 */
data class TopicCardUiState(
    val topicItem: TopicItem? = null
)
