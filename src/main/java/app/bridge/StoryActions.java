package app.bridge;

import com.callelor.moment.common.bean.user.BaseStory;

import kotlinx.coroutines.flow.StateFlow;

public interface StoryActions {
    StateFlow getStoriesFlow();

    StateFlow getLikesFlow();

    StateFlow getCommentsFlow();

    StateFlow getFollowFlow();

    StateFlow getLoadingFlow();

    /**
     * refresh is true when called through StoryLoadHelper without an explicit value.
     */
    void loadMoreData(boolean refresh);
    void setPage(int page);
    void addStory(BaseStory story);
    void removeStory(BaseStory story);
    StoryPageController getPageController();
}
