/*
 * Sends the tracker's play ID to the overlay tracker's show event only when both flags are set; a
 * missing playInfo passes a null ID.
 */
package app.story.feed

import feed.groupleave.PostPlayOverlayTracker
import feed.groupleave.StoryGroupPlayTracker

/**
 * 启用且就绪时，用当前播放 ID 触发 live callback
 */
internal class LivePhotoStateUpdater(
    private val isEnabled: Boolean,
    private val isReady: Boolean,
    private val liveCallback: PostPlayOverlayTracker?,
    private val livePhotoInfo: StoryGroupPlayTracker?
) {
    suspend fun invoke() {
        if (isEnabled && isReady) {
            liveCallback?.trackShow(livePhotoInfo?.playInfo?.playId)
        }
    }
}
