/*
 * Lets one Function0 class stand for four no-argument actions on a TopicViewModel, chosen by mode:
 * 0 calls resetTopicFlag, 1 calls refreshTopics and 2 calls loadNextTopics in TopicListContentKt,
 * and any other value calls TopicScreenKt.refreshTopics.
 */
package app.topic;

import kotlin.jvm.functions.Function0;

public final class TopicCardLambda implements Function0 {
	public final int mode;
	public final TopicViewModel owner;

	/**
	 * The view model comes first and mode second, the reverse of the field order.
	 */
	public TopicCardLambda(TopicViewModel topicViewModel, int mode) {
		this.mode = mode;
		this.owner = topicViewModel;
	}

	@Override
	public final Object invoke() {
		switch (this.mode) {
			case 0:
				TopicViewModel topicViewModel = this.owner;
				return TopicListContentKt.resetTopicFlag(topicViewModel);
			case 1:
				TopicViewModel refreshViewModel = this.owner;
				return TopicListContentKt.refreshTopics(refreshViewModel);
			case 2:
				TopicViewModel pagingViewModel = this.owner;
				return TopicListContentKt.loadNextTopics(pagingViewModel);
			// Mode 1 and this branch both call a function named refreshTopics, but in different
			// classes, TopicListContentKt and TopicScreenKt.
			default:
				TopicViewModel screenViewModel = this.owner;
				return TopicScreenKt.refreshTopics(screenViewModel);
		}
	}
}
