package app.topic2

import androidx.compose.runtime.mutableStateOf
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
 * Reports group_show once per story for the cells now visible: ExposureCollector kind 0, given the
 * story positions (counted from 0) over the page's stories.
 */
suspend fun TopicDetailViewModel.submitBatchExposeStoryPosition(items: List<BajTock>) {
    ExposureCollector(0, mutableStateOf(storiesFlow.value), this).emit(items.map { it.position - 1 })
}

/**
 * A story cell tapped: ActionClickCallback's TopicDetailViewModel case reports page_click and
 * opens the page's stories full screen at that story.
 */
fun TopicDetailViewModel.onStoryClick(story: com.callelor.moment.common.bean.user.BaseStory) {
    ActionClickCallback(13, this, story).invoke()
}
