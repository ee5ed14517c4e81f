/*
 * Sends one asynchronous "group_show" analytics event per report call, carrying the topic's id and
 * title, the story's id and a fixed "mini" show type.
 */
package app.home.topic

import app.analytics2.AppLogEventBuilder
import com.callelor.moment.common.bean.user.BaseStory

internal class TopicGroupShowReporter(
    private val topicId: String,
    private val title: String,
    private val story: BaseStory,
) {
    fun report() {
        AppLogEventBuilder.create("group_show", "current_page", "topic").apply {
            putString("topic_id", topicId)
            putString("title", title)
            putString("group_id", story.storyId)
            putString("show_type", "mini")
        }.reportAsync()
    }
}
