package app.storylist

import androidx.activity.ComponentActivity as ComponentActivityRef
import logging.AppLogger
import kotlinx.coroutines.CoroutineScope

// Runs once when the story list is shown: gives the view model a callback that presses back on the activity
internal class StoryListInitEffect(private val viewModel: StoryListViewModel, private val activity: ComponentActivityRef?) : suspend (CoroutineScope) -> Unit {
    private fun triggerBackEvent(activity: ComponentActivityRef?) {
        AppLogger.log("StoryListScreen", "triggerBackEvent: onBackPressed called")
        // With a null activity or dispatcher the back press is skipped, and only the log line
        // remains.
        activity?.onBackPressedDispatcher?.onBackPressed()
    }

    override suspend fun invoke(scope: CoroutineScope) {
        AppLogger.log("StoryListScreen", "LaunchedEffect(Unit): initializing viewModel")
        // The view model decides when to call this; each call presses back once.
        viewModel.initialize {
            triggerBackEvent(activity)
        }
    }

    companion object {
        /** The back event of the page: a back press on the activity. */
        @JvmStatic
        fun triggerBackEvent(activity: androidx.activity.ComponentActivity?): Any? = activity?.onBackPressedDispatcher?.onBackPressed()
    }
}
