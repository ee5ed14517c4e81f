package app.topic

import com.callelor.moment.common.bean.topic.TopicItem

/**
 * A fresh state has no topic; topicItem stays null until one is supplied.
 */
data class TopicCardUiState(
    val topicItem: TopicItem? = null
) {
    /** [topicItem] under the name the topic change (SuspendActionLambda 5) reads it by. */
    val topic: TopicItem? get() = topicItem
}
