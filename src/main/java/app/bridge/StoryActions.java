package app.bridge;

import com.callelor.moment.common.bean.user.BaseStory;

import kotlinx.coroutines.flow.ffzp_2;

public interface StoryActions {
    ffzp_2 getStoriesFlow();

    ffzp_2 getLikesFlow();

    ffzp_2 getCommentsFlow();

    ffzp_2 getFollowFlow();

    ffzp_2 getLoadingFlow();

    /**
     * refresh is true when called through StoryLoadHelper without an explicit value.
     */
    void loadMoreData(boolean refresh);
    void setPage(int page);
    void addStory(BaseStory story);
    void removeStory(BaseStory story);
}
