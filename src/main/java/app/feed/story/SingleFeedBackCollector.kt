/*
 * Prepares the single-story page each time it is composed. It routes the view model's back event
 * to the activity's back dispatcher. On the first call it loads the story from the entry params,
 * and on later calls it re-checks the status of the shown story. Music playback is gated on the
 * entry source and the current back state.
 */
package app.feed.story

import activity.ComponentActivityRef
import androidx.compose.runtime.State
import androidx.lifecycle.viewModelScope
import app.bridge.SingleFeedInitParam
import app.bridge.StoryTarget
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import app.music.AppBootstrap
import app.brinonex.BrinoNexItem

internal class SingleFeedBackCollector(
    private val viewModel: SingleFeedViewModel,
    private val entryParams: SingleFeedInitParam,
    private val musicViewModel: AppBootstrap,
    private val componentActivity: ComponentActivityRef?,
    private val backState: State<Boolean>
) {
    fun collect() {
        val source = entryParams.type
        // With a null activity the back event does nothing.
        viewModel.onBackEvent = { dispatchBackPressed(componentActivity) }
        // The view model keeps entryParams across calls, so only the first call loads; later calls
        // only refresh status.
        if (viewModel.entryParams == null) {
            viewModel.entryParams = entryParams
            when (source) {
                StoryTarget.STORY_DETAIL -> handleStoryEntity()
                StoryTarget.STORY_ID -> handleStoryId(source)
                else -> setErrorState()
            }
        } else {
            // This can be "" when neither the feed item nor the entry params hold an id.
            val storyId = viewModel.currentStoryId()
            viewModel.viewModelScope.launch {
                StoryStatusLambda(viewModel, storyId)()
            }
        }
        // The lambda reads backState on each call, so later changes to the back state are seen.
        musicViewModel.canPlay = { entryParams.source != null && backState.value }
    }

    private fun handleStoryEntity() {
        val story = entryParams.story
        if (story == null) {
            setErrorState()
        } else {
            viewModel.feedItemFlow.value = BrinoNexItem.createBrinoNexItem(story)
        }
        // This also runs after the error branch, passing the null item on.
        viewModel.musicViewModel.updateStoryItem(viewModel.feedItemFlow.value)
    }

    private fun handleStoryId(source: StoryTarget) {
        // Data that is not a String gives null, which goes to the error page like a blank id.
        val storyId = entryParams.data as? String
            ?: if (source == StoryTarget.STORY_ID) entryParams.data as? String else null
        if (storyId.isNullOrBlank()) {
            setErrorState()
        } else {
            viewModel.viewModelScope.launch {
                StoryReloadLambda(viewModel, storyId)()
            }
        }
    }

    private fun setErrorState() {
        // The loading and message fields are kept as they are.
        viewModel.uiStateFlow.update { it.copy(showErrorPage = true) }
    }

    private fun dispatchBackPressed(activity: ComponentActivityRef?) {
        activity?.onBackPressedDispatcher?.onBackPressed()
    }

    /**
     * Does the same on a plain ComponentActivity, returning Unit or null.
     */
    companion object {
        /** The back event of the page: a back press on the activity. */
        @JvmStatic
        fun dispatchBackPressed(activity: androidx.activity.ComponentActivity?): Any? = activity?.onBackPressedDispatcher?.onBackPressed()
    }
}
