package app.bridge

import com.callelor.moment.common.bean.user.BaseStory

/**
 * A view model whose stories the story list pages through: a deleted story leaves the list, an
 * edited one replaces its old copy, and the list asks for the next page through [setRefreshing].
 */
interface StoriesCommentsViewModel : StoryActions {
    fun onStoryDeleted(baseStory: BaseStory)

    fun updateStory(baseStory: BaseStory)

    fun setRefreshing(refresh: Boolean)

    override fun removeStory(story: BaseStory) = onStoryDeleted(story)

    override fun addStory(story: BaseStory) = updateStory(story)

    override fun loadMoreData(refresh: Boolean) = setRefreshing(refresh)
}
