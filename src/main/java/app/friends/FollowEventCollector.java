/*
 * Receives follow-status events from a flow and logs each one under the "FriendsViewModel" tag.
 * When the event says the user is no longer followed, it asks the view model to drop that user's
 * stories; follow events only produce the log line.
 */
package app.friends;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import app.flow.FollowEvents;
import app.flow.TimeSource;
import kotlinx.coroutines.flow.FlowCollector;
import logging.AppLogger;

public final class FollowEventCollector implements FlowCollector {
    public final FriendsViewModel viewModel;
    public FollowEventCollector(FriendsViewModel friendsViewModel) {
        this.viewModel = friendsViewModel;
    }
    @Override
    public final Object emit(Object obj, Continuation continuation) {
        // The cast assumes the upstream flow emits only FollowStatusEvent values; any other
        // TimeSource subtype throws ClassCastException here.
        FollowEvents.FollowStatusEvent followStatusEvent = (FollowEvents.FollowStatusEvent) ((TimeSource) obj);
        AppLogger appLogger = AppLogger.INSTANCE;
        String str = followStatusEvent.targetUserId;
        boolean z = followStatusEvent.isFollowing;
        StringBuilder sb = new StringBuilder();
        sb.append("收到关注状态变化事件: targetUserId=");
        sb.append(str);
        sb.append(", isFollowing=");
        sb.append(z);
        appLogger.getClass();
        AppLogger.log("FriendsViewModel", sb.toString());
        // Only an unfollow (isFollowing false) changes state, removing stories by targetUserId.
        if (!z) {
            this.viewModel.removeStoriesByUser(str);
        }
        return Unit.INSTANCE;
    }
}
