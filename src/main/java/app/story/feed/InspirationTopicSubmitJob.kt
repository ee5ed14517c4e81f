/*
 * Loads an inspiration topic's detail for the current story and turns the result into either a
 * topic-detail navigation or a short toast.
 */
package app.story.feed

import app.bridge.TopicInitParam
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.isActive
import navigation.NavigationEvent
import topic.stories.TopicDetailResult
import ui.toast.ToastUtils

/**
 * Fetches topic inspiration detail, then dispatches [NavigationEvent.NavigateToTopicDetail],
 * or shows the failure message as a toast.
 */
internal class InspirationTopicSubmitJob(
    private val owner: BrinoNexCardViewModel,
    private val detailId: String,
    private val topicName: String,
    private val sourceTag: String,
) {
    suspend fun run(scope: CoroutineScope) {
        // The story is read before the suspending fetch, so groupId and reqId come from the story
        // shown when the job started.
        val currentStory = owner.brinoNexItem
        val detailResult = owner.getAggregationDetailUseCase.invoke("inspiration", detailId)
        // If the scope was cancelled during the fetch, nothing below runs: the make-same state is
        // left as it is and no navigation or toast happens.
        if (!scope.isActive) return
        // Cleared on both success and failure, before the result is acted on.
        owner.clearMakeSameState()

        when (detailResult) {
            is TopicDetailResult.TopicDetailSuccess -> {
                owner.getNavigationChannel().dispatch(
                    NavigationEvent.NavigateToTopicDetail(
                        TopicInitParam(
                            source = topicName,
                            topicItem = detailResult.topicItem,
                            type = "inspiration",
                            groupId = currentStory.baseStory.storyId,
                            entryType = sourceTag,
                            reqId = currentStory.reqId ?: "",
                        )
                    )
                )
            }
            is TopicDetailResult.TopicDetailFailure -> {
                ToastUtils.shortToast(detailResult.message)
            }
        }
    }
}
