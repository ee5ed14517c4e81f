/*
 * Receives follow-status events from a flow, logs each one, and hands its target user id and
 * isFollowing flag to the owning UserProfileViewModel through handleFollowingStatusChanged. It
 * keeps only the owner reference and finishes each emit without suspending.
 */
package app.profile;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import app.flow.FollowEvents;
import logging.AppLogger;
import kotlinx.coroutines.flow.FlowCollector;

public final class FollowingEventCollector implements FlowCollector {

    public final UserProfileViewModel owner;

    public FollowingEventCollector(UserProfileViewModel userProfileViewModel) {
        this.owner = userProfileViewModel;
    }

    @Override
    public Object emit(Object obj, Continuation continuation) {
        // Only FollowStatusEvent values are expected; any other emitted value throws
        // ClassCastException at this cast.
        FollowEvents.FollowStatusEvent followStatusEvent = (FollowEvents.FollowStatusEvent) obj;
        StringBuilder sb = new StringBuilder("subscribeToFollowEvents: 接收到关注状态变化事件, targetUserId=");
        sb.append(followStatusEvent.targetUserId);
        sb.append(", isFollowing=");
        sb.append(followStatusEvent.isFollowing);
        AppLogger.log("UserProfileViewModel", sb.toString());
        this.owner.handleFollowingStatusChanged(followStatusEvent.targetUserId, followStatusEvent.isFollowing);
        return Unit.INSTANCE;
    }
}
