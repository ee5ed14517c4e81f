/*
 * Receives follow-status events and logs each one under the "HomeViewModel" tag, then updates the
 * home feed. Every event updates the creator's follow status in the view model, and an unfollow
 * also removes that creator's friends-only stories.
 */
package app.home;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import app.flow.FollowEvents;
import app.flow.TimeSource;
import kotlinx.coroutines.flow.FlowCollector;
import logging.AppLogger;

public final class HomeFollowEventCollector implements FlowCollector {
    public final HomeFeedViewModel viewModel;
    public HomeFollowEventCollector(HomeFeedViewModel homeFeedViewModel) {
        this.viewModel = homeFeedViewModel;
    }
    @Override
    public final Object emit(Object obj, Continuation continuation) {
        // Assumes the flow emits only FollowStatusEvent; any other TimeSource value throws
        // ClassCastException.
        FollowEvents.FollowStatusEvent followStatusEvent = (FollowEvents.FollowStatusEvent) ((TimeSource) obj);
        AppLogger appLogger = AppLogger.INSTANCE;
        String str = followStatusEvent.targetUserId;
        boolean z = followStatusEvent.isFollowing;
        StringBuilder sb = new StringBuilder();
        sb.append("subscribeToFollowEvents: 接收到关注状态变化事件, targetUserId=");
        sb.append(str);
        sb.append(", isFollowing=");
        sb.append(z);
        appLogger.getClass();
        AppLogger.log("HomeViewModel", sb.toString());
        HomeFeedViewModel homeFeedViewModel = this.viewModel;
        String str2 = followStatusEvent.targetUserId;
        // This runs for both follow and unfollow, so the stored status always matches the latest
        // event.
        homeFeedViewModel.updateCreatorFollowStatus(str2, z);
        // Only an unfollow prunes stories; following again does not put them back here.
        if (!z) {
            homeFeedViewModel.removeFriendsOnlyStories(str2);
        }
        return Unit.INSTANCE;
    }
}
