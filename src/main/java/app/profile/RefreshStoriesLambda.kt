/*
 * Refreshes the view model's loaded stories in place from a batch fetch: invalid ids are removed,
 * and returned stories replace matching ones by storyId. Errors and exceptions are only logged,
 * and the current list is left untouched.
 */
package app.profile

import app.story.StoryResult
import kotlinx.coroutines.flow.update
import logging.Logger2
import app.profile.UserProfileViewModel as ProfileViewModel

class RefreshStoriesLambda (private val storyIds:List<String>, private val viewModel: ProfileViewModel){
    suspend operator fun invoke() {
        if (storyIds.isEmpty()) return

        try {
            val batchResult = viewModel.batchStoryUseCase.fetchBatchStories(storyIds)

            if (batchResult is StoryResult.Success) {
                val data = batchResult.storyBatchData
                val storiesMap = data.stories ?: emptyMap()
                val invalidIds = data.invalidStoryIds ?: emptyList()
                // A set gives constant-time lookups while every current story is checked.
                val invalidIdsSet = invalidIds.toSet()
                viewModel.mutableStories .update { currentStories ->
                    currentStories.mapNotNull { story ->
                        if (invalidIdsSet.contains(story.storyId)) {
                            null // 过滤掉无效的
                        } else {
                            // Stories missing from the returned map keep their old value, and the
                            // order is kept; ids a,b,c with b invalid and a map holding only a
                            // give the new a, then the old c.
                            storiesMap[story.storyId] ?: story
                        }
                    }
                }
            } else if (batchResult is StoryResult.Error) {
                Logger2.logE("刷新故事数据失败: ${batchResult.message}")
            }
        } catch (e: Exception) {
            e.printStackTrace()
            Logger2.logE("刷新故事数据异常: ${e.message}")
        }
    }
}
