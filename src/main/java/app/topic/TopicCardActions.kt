package app.topic

import app.bridge.PageInitParam
import com.callelor.moment.common.bean.topic.TopicItem
import com.callelor.moment.common.bean.user.BaseStory

fun TopicCardViewModel.bindNavigator(onNavigationToStoryList: (PageInitParam) -> Unit) {
    this.onNavigationToStoryList = onNavigationToStoryList
}

/**
 * Shows [topicItem] on the card: its first page of stories, with paging continuing from its
 * cursor.
 */
fun TopicCardViewModel.bindTopicDetail(topicItem: TopicItem) {
    _uiState.value = TopicCardUiState(topicItem)
    mutableStories.value = topicItem.topStories.orEmpty().distinctBy { it.storyId }
    mutableHasMore.value = topicItem.topStoriesHasMore
    nextCursor = topicItem.topStoriesNextCursor
}

/** Opens the topic's stories full screen at [story]. */
fun TopicCardViewModel.onStoryClick(story: BaseStory) {
    val index = stories.value.indexOfFirst { it.storyId == story.storyId }.coerceAtLeast(0)
    onNavigationToStoryList?.invoke(
        PageInitParam(
            source = "topic",
            pageName = "group_detail",
            innerPageName = "topic_inner",
            index = index,
            extrasProvider = handleStoryClick(uiState.value.topicItem),
            viewModel = this,
        )
    )
}
