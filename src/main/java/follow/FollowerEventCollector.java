/*
 * Collects follower-status events from a flow. For each event it logs the target user id and
 * follower flag, then passes both to FollowListViewModel.handleFollowerStatusChanged.
 */
package follow;

import app.flow.FollowEvents;
import app.flow.TimeSource;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.FlowCollector;

import logging.Logger2;

public final class FollowerEventCollector implements FlowCollector {
    public final FollowListViewModel viewModel;

    public FollowerEventCollector(FollowListViewModel followListViewModel) {
        this.viewModel = followListViewModel;
    }

    @Override
    public final Object emit(Object obj, Continuation continuation) {
        // Each emitted value is cast through TimeSource to FollowerStatusEvent. A follow-status
        // event or any other type throws ClassCastException out of emit.
        FollowEvents.FollowerStatusEvent followerStatusEvent = (FollowEvents.FollowerStatusEvent) ((TimeSource) obj);
        String str = followerStatusEvent.targetUserId;
        boolean z = followerStatusEvent.isFollower;
        // The log is written under the same FollowListViewModel tag as the following-status
        // collector, so both event kinds appear together in the log.
        Logger2.logD("subscribeToFollowEvents: 接收到粉丝状态变化事件, targetUserId=" + str + ", isFollower=" + z, "FollowListViewModel");
        this.viewModel.handleFollowerStatusChanged(followerStatusEvent.targetUserId, z);
        // No suspending work happens here, so Unit is returned at once.
        return Unit.INSTANCE;
    }
}
