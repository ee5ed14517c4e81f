/*
 * Receives follower-status events from a flow, logs each one, and hands its target user id and
 * isFollower flag to the owning UserProfileViewModel through handleFollowerStatusChanged. The
 * collector holds only the owner reference and returns Unit without suspending.
 */
package app.profile;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import app.flow.FollowEvents;
import logging.AppLogger;
import kotlinx.coroutines.flow.FlowCollector;

public final class FollowerEventCollector implements FlowCollector {

    public final UserProfileViewModel owner;

    public FollowerEventCollector(UserProfileViewModel userProfileViewModel) {
        this.owner = userProfileViewModel;
    }

    @Override
    public Object emit(Object obj, Continuation continuation) {
        // The cast assumes the upstream emits only FollowerStatusEvent; any other value throws
        // ClassCastException.
        FollowEvents.FollowerStatusEvent followerStatusEvent = (FollowEvents.FollowerStatusEvent) obj;
        StringBuilder sb = new StringBuilder("subscribeToFollowEvents: 接收到粉丝状态变化事件, targetUserId=");
        sb.append(followerStatusEvent.targetUserId);
        sb.append(", isFollower=");
        sb.append(followerStatusEvent.isFollower);
        AppLogger.log("UserProfileViewModel", sb.toString());
        this.owner.handleFollowerStatusChanged(followerStatusEvent.targetUserId, followerStatusEvent.isFollower);
        return Unit.INSTANCE;
    }
}
