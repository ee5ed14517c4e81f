package topic

import com.callelor.moment.common.bean.topic.TopicItem

/** Extra event parameters of a topic card's story click: a group play carries the topic id. */
fun buildClickParams(item: TopicItem?, eventKey: String): Map<String, String> =
    if (eventKey == "group_play") mapOf("topic_id" to (item?.topicId ?: "")) else emptyMap()
