package deeplink

import app.deeplink.model.DeepLinkData
import app.main.MainViewModels
import app.story.BatchStoryUseCase
import app.story.StoryResult
import logging.Logger2
import navigation.DeepLinkContext
import navigation.NavigationEvent
import deeplink.SyncSource as DeepSyncSourceProcessor

/**
 * Deep link processor for feeds page
 *
 * Handles the "feeds" deep link path
 */
class FeedsDeepLinkProcessor : DeepSyncSourceProcessor {

    // Batch story fetching use case, created on first use
    @get:JvmName("batchStoryUseCase")
    private val batchStoryUseCase by lazy { BatchStoryUseCase() }

    /**
     * Every path navigates to the home screen with the same source and returns true, even when no
     * ids are given or the fetch fails.
     */
    override suspend fun sync(data: DeepLinkData, currentContext: DeepLinkContext?): Boolean {
        val deepLinkUri = data.uri
        Logger2.logD("Processing feeds deep link, currentRoute: ${currentContext?.currentRoute()}", "FeedsDeepLinkProcessor")

        // Get query parameters
        val source = deepLinkUri.getQueryParameter("source") ?: ""
        // Story ids can come in two formats:
        // 1. init_story_ids="id1,id2,id3" - Multiple story IDs separated by comma
        // 2. init_story_id="id1" - Single story ID
        val idsParam = deepLinkUri.getQueryParameter("init_story_ids")
        Logger2.logD("init_story_ids: $idsParam", "FeedsDeepLinkProcessor")
        val singleIdParam = deepLinkUri.getQueryParameter("init_story_id")
        Logger2.logD("init_story_id: $singleIdParam", "FeedsDeepLinkProcessor")
        // init_story_ids takes priority, and init_story_id is ignored when both are present. If
        // neither is present, the empty string yields an empty list.
        val targetStoryIdStr = idsParam ?: singleIdParam ?: ""
        // Parse story IDs into a list
        val storyIds = targetStoryIdStr.split(SEPARATOR)
            .map { it.trim() }
            .filter { it.isNotEmpty() }

        // The list keeps the query order and any duplicates. For example, " a, ,b,a" becomes [a,
        // b, a].
        Logger2.logD("Parsed story id list: $storyIds", "FeedsDeepLinkProcessor")

        // If no story IDs provided, navigate to Feeds page normally
        if (storyIds.isEmpty()) {
            Logger2.logD("No story ids provided, navigating to feeds normally", "FeedsDeepLinkProcessor")
            DispatcherResolver.getDispatcher(this).dispatch(NavigationEvent.NavigateToHome(source))
            return true
        }

        Logger2.logD("Fetching story details for ids: $storyIds", "FeedsDeepLinkProcessor")
        // Batch fetch story details
        when (val result = batchStoryUseCase.fetchBatchStories(storyIds)) {
            is StoryResult.Success -> {
                // Stories are picked in storyIds order. Ids missing from the response, or a null
                // map, are dropped, and a duplicate id yields the same story twice.
                val storyBatchData = result.storyBatchData

                // Collect all successfully fetched stories
                val stories = storyIds.mapNotNull { storyId ->
                    storyBatchData.stories?.get(storyId)
                }

                // If none of the requested ids resolved, this is treated like an empty id list and
                // nothing is inserted.
                if (stories.isNotEmpty()) {
                    Logger2.logD("Batch story fetch successful, got ${stories.size} stories", "FeedsDeepLinkProcessor")

                    // Insert stories into library ViewModel
                    MainViewModels.getLibraryViewModel().insertStories(stories, source = source)

                    // Navigate to Feeds page
                    DispatcherResolver.getDispatcher(this).dispatch(NavigationEvent.NavigateToHome(source))
                } else {
                    Logger2.logW("No valid stories found, navigating to feeds normally", "FeedsDeepLinkProcessor")
                    DispatcherResolver.getDispatcher(this).dispatch(NavigationEvent.NavigateToHome(source))
                }
            }

            is StoryResult.Error -> {
                Logger2.logW("Batch story fetch failed: ${result.message}, navigating to feeds normally", "FeedsDeepLinkProcessor")
                // Graceful fallback - navigate to Feeds page without selecting stories
                DispatcherResolver.getDispatcher(this).dispatch(NavigationEvent.NavigateToHome(source))
            }
        }
        // True means the link was handled, so fetch failures are reported only through the log.
        return true
    }

    override fun getSubscriptions(): Set<String> =
        setOf("feeds")

    companion object {

        private const val TAG = "FeedsDeepLinkProcessor"


        private const val SEPARATOR = ","

        @JvmStatic
        fun getBatchStoryUseCase() = BatchStoryUseCase()
    }
}
