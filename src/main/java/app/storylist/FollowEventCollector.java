/*
 * Receives follow status events, logs each one under the UserFeedViewModel tag and applies the
 * target user's new follow state to a StoryListViewModel.
 */
package app.storylist;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.FlowCollector;

import app.flow.FollowEvents;
import app.flow.TimeSource;
import logging.Logger2;

public final class FollowEventCollector implements FlowCollector {
    public final StoryListViewModel viewModel;

    public FollowEventCollector(StoryListViewModel storyListViewModel) {
        this.viewModel = storyListViewModel;
    }

    @Override // kotlinx.coroutines.flow.FlowCollector
    public final Object emit(Object obj, Continuation continuation) {
        // The cast to FollowStatusEvent is unchecked; an event of another type throws
        // ClassCastException.
        FollowEvents.FollowStatusEvent followStatusEvent = (FollowEvents.FollowStatusEvent) ((TimeSource) obj);
        String str = followStatusEvent.targetUserId;
        boolean z = followStatusEvent.isFollowing;
        StringBuilder sb = new StringBuilder("subscribeToFollowEvents: 接收到关注状态变化事件, targetUserId=");
        sb.append(str);
        sb.append(", isFollowing=");
        sb.append(z);
        Logger2.logI(sb.toString(), "UserFeedViewModel");
        // Goes through the static applyCreatorFollowStatus helper with the view model as its first
        // argument; emit returns Unit without suspending.
        StoryListViewModel.applyCreatorFollowStatus(this.viewModel, followStatusEvent.targetUserId, z);
        return Unit.INSTANCE;
    }
}
