package app.topic

import app.bridge.PageInitParam
import com.callelor.moment.common.bean.topic.TopicItem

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
