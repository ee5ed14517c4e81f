/*
 * Receives story-report events from a flow, logs each storyId under the UserProfileViewModel tag,
 * and asks the owning view model to remove that story. It returns Unit without suspending.
 */
package app.profile;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import app.audiocache.UiHelpers;
import app.flow.EventMessages;
import logging.AppLogger;
import kotlinx.coroutines.flow.FlowCollector;

public final class StoryReportCollector implements FlowCollector {

    public final UserProfileViewModel owner;

    public StoryReportCollector(UserProfileViewModel userProfileViewModel) {
        this.owner = userProfileViewModel;
    }

    @Override
    public Object emit(Object obj, Continuation continuation) {
        // Emitted values other than StoryReportEvent throw ClassCastException at this cast.
        EventMessages.StoryReportEvent storyReportEvent = (EventMessages.StoryReportEvent) obj;
        AppLogger appLogger = AppLogger.INSTANCE;
        UiHelpers.logConcat("subscribeToStoryReportedEvent: 接收到举报事件, storyId=", storyReportEvent.storyId, appLogger, "UserProfileViewModel");
        // Removal happens after logging, so a failing log call would leave the story in place.
        this.owner.removeStory(storyReportEvent.storyId);
        return Unit.INSTANCE;
    }
}
