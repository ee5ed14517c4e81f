package app.attribution;

import com.callelor.moment.common.bean.user.BaseStory;

/**
 * Receives the outcome of install/share attribution (AttributionDataHandler calls it on the main thread).
 */
public interface AttributionMarker {
    void handleAttribution(AttributionInfo attributionInfo, BaseStory story);

    void onStoryDetailFailed(String storyId, String error);
}
