/*
 * Collects follow-status events from a flow. For each event it logs the target user id and
 * following flag, then passes both to FollowListViewModel.handleFollowingStatusChanged.
 */
package follow;

import app.flow.FollowEvents;
import app.flow.TimeSource;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.FlowCollector;

import logging.Logger2;

public final class FollowEventCollector implements FlowCollector {
    public final FollowListViewModel viewModel;

    public FollowEventCollector(FollowListViewModel followListViewModel) {
        this.viewModel = followListViewModel;
    }

    @Override
    public final Object emit(Object obj, Continuation continuation) {
        // Each emitted value is cast through TimeSource to FollowStatusEvent. Any other event type
        // throws ClassCastException, which propagates out of emit to the collecting coroutine.
        FollowEvents.FollowStatusEvent followStatusEvent = (FollowEvents.FollowStatusEvent) ((TimeSource) obj);
        String str = followStatusEvent.targetUserId;
        boolean z = followStatusEvent.isFollowing;
        // The log line is built from the event fields before the view model is updated, so it
        // records the values exactly as received.
        Logger2.logD("subscribeToFollowEvents: 接收到关注状态变化事件, targetUserId=" + str + ", isFollowing=" + z, "FollowListViewModel");
        this.viewModel.handleFollowingStatusChanged(followStatusEvent.targetUserId, z);
        // emit never suspends, so it returns Unit directly rather than a suspension marker.
        return Unit.INSTANCE;
    }
}
