package app.topic

import app.bridge.PageInitParam
import app.moment.feed.SuspendActionLambda
import com.callelor.moment.common.bean.topic.TopicItem

/** SuspendActionLambda case 4: the card keeps the story list navigation. */
fun TopicCardViewModel.bindNavigator(onNavigationToStoryList: (PageInitParam) -> Unit) {
    SuspendActionLambda(this, onNavigationToStoryList, null).invokeSuspend(Result.success(Unit))
}

/**
 * Shows [topicItem] on the card: its first page of stories, with paging continuing from its
 * cursor (SuspendActionLambda case 5).
 */
fun TopicCardViewModel.bindTopicDetail(topicItem: TopicItem) {
    SuspendActionLambda(this, topicItem, null, 5).invokeSuspend(Result.success(Unit))
}
