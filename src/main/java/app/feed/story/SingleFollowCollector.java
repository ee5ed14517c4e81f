/*
 * Receives follow status events from a flow, logs each one and passes the new follow state for the
 * target user to a SingleFeedViewModel.
 */
package app.feed.story;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.FlowCollector;

import app.flow.FollowEvents;
import app.flow.TimeSource;
import logging.AppLogger;

public final class SingleFollowCollector implements FlowCollector {
    public final SingleFeedViewModel viewModel;

    public SingleFollowCollector(SingleFeedViewModel singleFeedViewModel) {
        this.viewModel = singleFeedViewModel;
    }

    @Override // kotlinx.coroutines.flow.FlowCollector
    public final Object emit(Object obj, Continuation continuation) {
        // Every emitted value is cast to FollowStatusEvent, so a value of another type throws
        // ClassCastException instead of being skipped.
        FollowEvents.FollowStatusEvent followStatusEvent = (FollowEvents.FollowStatusEvent) ((TimeSource) obj);
        AppLogger appLogger = AppLogger.INSTANCE;
        String str = followStatusEvent.targetUserId;
        boolean z = followStatusEvent.isFollowing;
        StringBuilder sb = new StringBuilder("subscribeToFollowEvents: 接收到关注状态变化事件, targetUserId=");
        sb.append(str);
        sb.append(", isFollowing=");
        sb.append(z);
        appLogger.getClass();
        AppLogger.log("SingleFeedViewModel", sb.toString());
        // Uses the event's targetUserId and isFollowing; emit finishes without suspending and
        // returns Unit.
        this.viewModel.updateCreatorFollowStatus(followStatusEvent.targetUserId, z);
        return Unit.INSTANCE;
    }
}
