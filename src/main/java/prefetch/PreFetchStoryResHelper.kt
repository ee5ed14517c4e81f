package prefetch

import app.brinonex.BrinoNexItem
import coil3.SingletonImageLoader
import coil3.request.ImageRequest
import com.callelor.moment.common.BaseApplication
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import logging.AppLogger

/**
 * Loads the images of the stories after the one on screen into the image cache, so a swipe shows
 * them at once. Work runs in [scope] and is cancelled with it.
 */
class PreFetchStoryResHelper(private val scope: CoroutineScope) {

    /** The stories last queued: list positions [start, end] and their ids. */
    data class Range(
        val start: Int = -1,
        val end: Int = -1,
        val storyIds: List<String> = emptyList(),
    )

    var job: Job? = null
    var range = Range()

    /**
     * Queues the next [PREFETCH_COUNT] stories after [currentIndex]. The same stories as last time
     * are not queued again; a new range cancels the previous job.
     */
    fun preFetch(currentIndex: Int, stories: List<BrinoNexItem>) {
        val start = currentIndex + 1
        val end = minOf(currentIndex + PREFETCH_COUNT, stories.lastIndex)
        if (start > end) return
        val next = Range(start, end, (start..end).map { stories[it].baseStory.storyId })
        if (next == range) return
        range = next
        val urls = (start..end).flatMap { index -> stories[index].baseStory.images.mapNotNull { it.url } }
        job?.cancel()
        job = scope.launch {
            val context = BaseApplication.getContext()
            val loader = SingletonImageLoader.get(context)
            for (url in urls) {
                try {
                    loader.execute(ImageRequest.Builder(context).data(url).build())
                } catch (e: CancellationException) {
                    throw e
                } catch (e: Exception) {
                    AppLogger.e(TAG, "Load error [$url]: ${e.message}")
                }
            }
        }
    }

    fun prefetch(currentIndex: Int, storiesState: List<BrinoNexItem>) = preFetch(currentIndex, storiesState)

    /** [preFetch] under the name the story list's page collector calls. */
    fun onPageSelected(currentIndex: Int, stories: List<BrinoNexItem>) = preFetch(currentIndex, stories)

    /** Starts over for a newly loaded list: the last queued range is forgotten and its job cancelled. */
    fun init(stories: List<BrinoNexItem>) {
        job?.cancel()
        range = Range()
    }

    companion object {
        private const val TAG = "PreFetchStoryResHelper"
        private const val PREFETCH_COUNT = 2
    }
}
