/*
 * Runs one suspend job on the view model, chosen by stateCode: either a delayed back event, or an
 * endless collection of one of the proxy's flows into a view-model state flow.
 */
package app.storylist

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import logging.AppLogger

class FeedCollectionLambda(val stateCode: Int , val model: StoryListViewModel ) : suspend (CoroutineScope) -> Unit {

    override suspend operator fun invoke(scope: CoroutineScope) {
        when (stateCode) {
            0 -> {
                // Waits 50 ms first; if triggerBackEvent is null, nothing else happens.
                delay(50L)
                AppLogger.i("StoryListViewModel", "handleCommentAvatarClicked: second back after delay")
                model.triggerBackEvent?.invoke()
            }
            1 -> {
                // Stories pass through StoryListMerger instead of a direct assignment, so
                // unchanged items are reused and equivalent lists cause no update.
                model.proxy.getStoriesFlow().collect(StoryListMerger(model))
            }
            2 -> {
                model.proxy.getLoadingFlow().collect{ model.followFlow.value = it }
            }
            3 -> {
                model.proxy.getFollowFlow().collect{ model.userInfoFlow.value = it }
            }
            4 -> {
                model.proxy.getCommentsFlow().collect{ model.countsFlow.value = it }
            }
            else -> {
                // Any code other than 0 to 4 also collects the stories flow, but writes each raw
                // list into statusFlow.
                model.proxy.getStoriesFlow().collect { model.statusFlow.value = it }
            }
        }
    }
}
