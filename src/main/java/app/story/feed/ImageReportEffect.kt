/*
 * Reports image playback events as the raw page of an image story moves. Each call compares
 * rawIndex with the last synced index in realIndexState and the virtual flag in virtualState. From
 * that it decides which image end, image play, group playback end or start, and overlay show or
 * close events to send. It then passes the page to pageTracker and the page reporter, logs, and
 * saves rawIndex and the virtual flag as the new baseline. groupPlayingState records whether a
 * group play is open so that starts and ends stay paired. While inactive, a call only resets the
 * baseline.
 */
package app.story.feed

import androidx.compose.runtime.IntState
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import app.media.dubbing.DubbingPlaybackViewModel
import app.analytics2.AppLogEventBuilder
import app.brinonex.BrinoNexItem
import com.callelor.moment.common.bean.user.ImageInfo
import feed.groupleave.PostPlayOverlayTracker
import feed.groupleave.StoryGroupPlayTracker
import logging.AppLogger
import analytics.AnalyticsReporter

/**
 * 图片播放结束埋点
 */
private fun reportImageEnd(
    images: List<ImageInfo>,
    tracker: StoryGroupPlayTracker?,
    storyId: String,
    reporter: AnalyticsReporter,
    autoPlay: State<Boolean>,
    index: Int
) {
    // An index outside images reports nothing.
    val image = images.getOrNull(index) ?: return
    // When the url is null, the key falls back to storyId_index, and the position is passed
    // 1-based with index + 1.
    tracker?.endImage(image.url ?: "${storyId}_$index", index + 1, images.size, image.photoSource) {
        reportImageEndParams(autoPlay)
    }
    reportLivePhotoEnd(tracker, reporter, storyId, image, index, images.size)
}

/**
 * 图片播放起始埋点
 */
private fun reportImagePlay(
    images: List<ImageInfo>,
    tracker: StoryGroupPlayTracker?,
    storyId: String,
    autoPlay: State<Boolean>,
    index: Int
) {
    // Like the end report, an index outside images is skipped, and the key falls back to
    // storyId_index.
    val image = images.getOrNull(index) ?: return
    tracker?.startImage(image.url ?: "${storyId}_$index", index + 1, images.size, image.photoSource) {
        reportImagePlayParams(autoPlay)
    }
}

/**
 * 图片结束/原始索引变化上报
 */
internal data class ImageReportEffect(
    val storyItem: BrinoNexItem,
    val rawIndex: Int,
    val virtualPlayback: Boolean,
    val pageCount: Int,
    val active: Boolean,
    val reporter: StoryGroupPlayTracker?,
    val playbackListener: PostPlayOverlayTracker?,
    val pageTracker: DubbingPlaybackViewModel,
    val analytics: AnalyticsReporter,
    val realIndexState: MutableIntState,
    val virtualState: MutableState<Boolean>,
    val groupPlayingState: MutableState<Boolean>,
    val autoPlayState: State<Boolean>,
    val pageState: IntState
) {
    fun execute() {
        val images = storyItem.baseStory.images
        val storyId = storyItem.baseStory.storyId
        // The last synced index counts only if it lies in 0 until pageCount, otherwise it is null.
        val targetReal = realIndexState.intValue.takeIf { it >= 0 && it < pageCount }
        val targetPreview = rawIndex.takeIf { it >= 0 && it < pageCount }
        // raw 索引超出真实页数时视为虚拟页
        val targetVirtual = virtualPlayback && rawIndex >= pageCount
        if (!active) {
            resetRawSyncBaseline(
                lastRawIndex = realIndexState,
                baselineInitialized = virtualState,
                lastGroupPlaying = groupPlayingState,
                rawPage = rawIndex,
                lastVirtual = targetVirtual
            )
            return
        }
        // The page did not move but no group play is open yet, so the current image is started.
        // For example, previous 2, raw 2 and not playing reports play for image 2.
        if (!targetVirtual && targetReal == targetPreview && targetPreview != null && !groupPlayingState.value) {
            reportImagePlay(images, reporter, storyId, autoPlay = autoPlayState, index = targetPreview)
            groupPlayingState.value = true
        } else if (!virtualState.value && targetVirtual) {
            targetReal?.let { reportImageEnd(images, reporter, storyId, analytics, autoPlayState, it) }
            if (groupPlayingState.value) {
                val playId = reporter?.playInfo?.playId
                reporter?.endPlayback(false)
                playbackListener?.trackShow(playId)
                groupPlayingState.value = false
            }
        } else if (virtualState.value && !targetVirtual) {
            playbackListener?.trackClose()
            if (!groupPlayingState.value) {
                reporter?.startGroupPlay(storyItem)
                groupPlayingState.value = true
            }
            targetPreview?.let { reportImagePlay(images, reporter, storyId, autoPlay = autoPlayState, index = it) }
        } else if (!targetVirtual && targetPreview != targetReal) {
            targetReal?.let { reportImageEnd(images, reporter, storyId, analytics, autoPlayState, it) }
            targetPreview?.let { reportImagePlay(images, reporter, storyId, autoPlayState, it) }
        }
        // pages is read by rawIndex, so a virtual index past its end gives null.
        val imageInfo = storyItem.baseStory.pages.getOrNull(rawIndex)
        pageTracker.onPageChanged(imageInfo)
        analytics.pageReporter.reportPage(imageInfo, pageState.intValue)
        // The log runs before the baseline is overwritten, so prevRaw and prevVirtual still show
        // the old values.
        AppLogger.log(
            "BrinoNexCard",
            "RawSync: storyId=$storyId, prevRaw=${realIndexState.intValue}, raw=$rawIndex, prevVirtual=${virtualState.value}, virtual=$targetVirtual, prevReal=$targetReal, real=$targetPreview, groupPlaying=${groupPlayingState.value}"
        )
        // Saving the baseline here is what lets the next call detect a change.
        realIndexState.intValue = rawIndex
        virtualState.value = targetVirtual
    }
}

/**
 * 图片上报附加参数
 */
private fun reportImageEndParams(autoPlay: State<Boolean>): Map<String, String> =
    mapOf("is_autoplay" to if (autoPlay.value) "yes" else "no")

/**
 * This builds the same is_autoplay map as the end parameters, read from autoPlay at the time the
 * tracker calls the block.
 */
private fun reportImagePlayParams(autoPlay: State<Boolean>): Map<String, String> =
    mapOf("is_autoplay" to if (autoPlay.value) "yes" else "no")

/** A live photo's picture stops being shown: its end is reported like its play (LivePhotoPlayCollector). */
@Suppress("UNUSED_PARAMETER")
private fun reportLivePhotoEnd(
    tracker: StoryGroupPlayTracker?,
    reporter: AnalyticsReporter,
    storyId: String,
    image: ImageInfo,
    index: Int,
    count: Int
) {
    // Only images with a livePhotoUrl are reported, and only while the tracker has an item and
    // play info and is playing.
    val livePhotoId = image.livePhotoUrl ?: return
    val item = tracker?.brinoNexItem ?: return
    val playSession = tracker.playInfo ?: return
    if (!tracker.isPlaying) return
    AppLogEventBuilder.create("livephoto_end")
        .putString("group_id", storyId)
        .putString("author_id", item.baseStory.creator?.userId)
        .putString("play_id", playSession.playId)
        .putString("img_index", (index + 1).toString())
        .putString("img_cnt", count.toString())
        .putString("livephoto_id", livePhotoId)
        .reportAsync()
}
