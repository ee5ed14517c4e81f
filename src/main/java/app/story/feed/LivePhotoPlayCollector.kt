/*
 * Acts as a FlowCollector that reports one "livephoto_play" analytics event for a single image of
 * a story each time a Unit is emitted. It first reads the image at imageIndex and derives its ID
 * and duration. It then checks the StoryGroupPlayTracker and returns without sending anything if
 * the tracker has no item, no play session, or is not playing.
 */
package app.story.feed

import app.analytics2.AppLogEventBuilder
import app.brinonex.BrinoNexItem
import feed.groupleave.StoryGroupPlayTracker
import kotlinx.coroutines.flow.FlowCollector

class LivePhotoPlayCollector(
    private val storyData: BrinoNexItem,
    private val imageIndex: Int,
    private val playbackState: StoryGroupPlayTracker
) : FlowCollector<Unit> {

    override suspend fun emit(value: Unit) {
        val story = storyData.baseStory
        val storyId = story.storyId
        val images = story.images

        // An out-of-range index yields null, so nothing is reported for a missing image.
        val currentImage = images.getOrNull(imageIndex) ?: return
        // Without a live photo URL, the ID falls back to storyId and index; story "abc" at index 2
        // gives "abc_2".
        val livePhotoId = currentImage.livePhotoUrl ?: "${storyId}_$imageIndex"
        // The duration is read as seconds and scaled to milliseconds, so 3 becomes 3000, and a
        // null duration gives 0.
        val durationMs = (currentImage.videoDuration ?: 0L) * 1000

        // The reported index is 1-based, so index 0 is sent as "1".
        val imgIndex = imageIndex + 1
        val imgCount = images.size

        playbackState.apply {
            val feedItem = brinoNexItem ?: return
            val feedStory = feedItem.baseStory
            val playSession = playInfo ?: return
            if (!isPlaying) return

            // Within apply, this.storyId is the tracker's storyId, not the local val read from
            // storyData.
            val event = AppLogEventBuilder.create("livephoto_play")
                .putString("group_id", this.storyId)
                .putString("author_id", feedStory.creator?.userId)
                .putString("req_id", feedItem.reqId)
                .putString("current_page", currentPageProvider())
                .putString("from_page", fromPageProvider())
                .putString("from_position", "default")
                .putString("play_id", playSession.playId)
                .putNumber("group_type", feedStory.projectType)
                .putString("img_index", imgIndex.toString())
                .putString("img_cnt", imgCount.toString())
                .putString("livephoto_id", livePhotoId)
                .putString("livephoto_duration_ms", durationMs.toString())

            event.reportAsync()
        }
    }
}
