/*
 * Maps an item index to a key via StringJoins.prefixed with the prefix topic_story_skeleton_; the
 * Number argument is narrowed with intValue.
 */
package app.home.topic;

import kotlin.jvm.functions.Function1;

public final class TopicSkeletonKeyFn implements Function1 {

	public static final TopicSkeletonKeyFn INSTANCE = new TopicSkeletonKeyFn();

	@Override
	public final Object invoke(Object index) {
		return android.support.v4.media.StringJoins.prefixed(((Number) index).intValue(), "topic_story_skeleton_");
	}
}
