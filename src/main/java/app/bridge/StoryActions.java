package app.bridge;

import com.callelor.moment.common.bean.user.BaseStory;

import java.util.List;

import kotlinx.coroutines.flow.StateFlow;

public interface StoryActions {
    StateFlow<List<BaseStory>> getStoriesFlow();

    StateFlow<String> getLikesFlow();

    StateFlow<Boolean> getCommentsFlow();

    StateFlow<Boolean> getFollowFlow();

    StateFlow<Boolean> getLoadingFlow();

    /**
     * refresh is true when called through StoryLoadHelper without an explicit value.
     */
    void loadMoreData(boolean refresh);

    /** {@link #loadMoreData} under the name the topic detail and profile view models implement it by. */
    default void setRefreshing(boolean refresh) {
        loadMoreData(refresh);
    }

    /** {@link #loadMoreData} of the next page under the name the story list asks for it by, once it nears its last {@code size} stories. */
    default void syncStories(int size) {
        loadMoreData(false);
    }

    void setPage(int page);
    void addStory(BaseStory story);
    void removeStory(BaseStory story);
    StoryPageController getPageController();
}
