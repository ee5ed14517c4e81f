package app.attribution;

import com.callelor.moment.common.bean.user.BaseStory;

/**
 * Receives the outcome of install/share attribution (AttributionDataHandler calls it on the main thread).
 */
public interface AttributionMarker {
    void handleAttribution(AttributionInfo attributionInfo, BaseStory story);

    void onStoryDetailFailed(String storyId, String error);

    /** handleAttribution under the name the attribution launch block (LaunchedEffectBlock kind 4) calls it by. */
    default void onResult(AttributionInfo attributionInfo, BaseStory story) { handleAttribution(attributionInfo, story); }

    /** onStoryDetailFailed under the name the attribution launch blocks (LaunchedEffectBlock kinds 5 and 6) call it by. */
    default void onFailure(String storyId, String error) { onStoryDetailFailed(storyId, error); }

    /**
     * The outcome as one call: with an error it goes to onStoryDetailFailed with the error's
     * message (an absent story id as ""), otherwise to handleAttribution.
     */
    default void onAttribution(String storyId, AttributionInfo attributionInfo, BaseStory story, Throwable error) {
        if (error != null) {
            String message = error.getMessage();
            onStoryDetailFailed(storyId == null ? "" : storyId, message == null ? "Processing error" : message);
        } else {
            handleAttribution(attributionInfo, story);
        }
    }
}
