package app.topic2

import app.analytics2.AppLogEventBuilder
import app.collectors.ActionClickCallback
import app.bridge.PageInitParam
import app.bridge.TopicInitParam
import kotlinx.coroutines.flow.update

/**
 * Binds the page to [initParam] (a topic, or an inspiration when its type says so), shows the
 * topic passed in at once and then loads it with the first page of its stories.
 */
suspend fun TopicDetailViewModel.initialize(
    initParam: TopicInitParam,
    onNavigationToStoryList: (PageInitParam) -> Unit,
) {
    this.initParam = initParam
    this.onNavigationToStoryList = onNavigationToStoryList
    pageKey = initParam.type
    requestId = initParam.topicItem.topicId
    uiStateFlow.update { it.copy(topicItem = initParam.topicItem) }
    RefreshTopicLambda(this).invoke()
}

/** A story cell seen on screen at [position] (counted from 1). */
data class BajTock(val storyId: String, val position: Int)

/**
 * Reports group_show once per story for the cells now visible; inspiration pages send their root
 * id and position, topic pages the topic id and title.
 */
fun TopicDetailViewModel.submitBatchExposeStoryPosition(items: List<BajTock>) {
    val topicItem = uiStateFlow.value.topicItem ?: return
    for (item in items) {
        if (item.storyId.isBlank() || !reportedGroupShowIds.add(item.storyId)) continue
        AppLogEventBuilder.create("group_show").apply {
            putString("group_id", item.storyId)
            putString("show_type", "full")
            if (isInspirationPage()) {
                putString("current_page", "inspiration_aggregation")
                putString("root_id", topicItem.topicId)
                putString("index", item.position.toString())
            } else {
                putString("current_page", "topic_detail")
                putString("topic_id", topicItem.topicId)
                putString("title", topicItem.title)
            }
        }.reportAsync()
    }
}

/**
 * A story cell tapped: ActionClickCallback's TopicDetailViewModel case reports page_click and
 * opens the page's stories full screen at that story.
 */
fun TopicDetailViewModel.onStoryClick(story: com.callelor.moment.common.bean.user.BaseStory) {
    ActionClickCallback(13, this, story).invoke()
}
