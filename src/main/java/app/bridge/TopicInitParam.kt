package app.bridge

import app.model.BaseInitParam
import com.callelor.moment.common.bean.topic.TopicItem

/**
 * 话题详情页初始化参数
 */
class TopicInitParam(
    val source: String,
    val topicItem: TopicItem,
    val type: String = "topic",
    val groupId: String = "",
    val entryType: String = "",
    val reqId: String = "",
) : BaseInitParam(source)

/** [TopicInitParam.topicItem] under the name the navigator's topic detail log reads it by. */
val TopicInitParam.topic: TopicItem get() = topicItem
