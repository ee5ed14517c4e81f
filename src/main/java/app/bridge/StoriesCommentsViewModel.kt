package app.bridge

import com.callelor.moment.common.bean.user.BaseStory

/**
 * A view model whose stories the story list pages through: a deleted story leaves the list, an
 * edited one replaces its old copy, and the list asks for the next page through [setRefreshing].
 */
interface StoriesCommentsViewModel : StoryActions {
    fun onStoryDeleted(baseStory: BaseStory)

    fun updateStory(baseStory: BaseStory)

    override fun setRefreshing(refresh: Boolean)

    // As in TopicCardViewModel and TopicDetailViewModel: removeStory takes an edited story (the
    // story list's updateStory), addStory the one to drop.
    override fun removeStory(story: BaseStory) = updateStory(story)

    override fun addStory(story: BaseStory) = onStoryDeleted(story)

    override fun loadMoreData(refresh: Boolean) = setRefreshing(refresh)
}
