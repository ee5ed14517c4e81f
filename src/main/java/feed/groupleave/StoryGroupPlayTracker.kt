/*
 * Measures one story's playback for analytics. handleStartPlay opens a session with a fresh random
 * play id, startGroupPlay begins the timed group span, imgPlay and imgEnd time single images
 * inside it, and endPlaybackInternal closes any open image, reports the group end and resets
 * everything. All report paths share playInfo, brinoNexItem and isPlaying, so image and end events
 * are dropped unless startGroupPlay has run since the last reset. An autoplay start opens the
 * session without a group span, so a later startGroupPlay from a resume or a foreground event is
 * needed before anything is reported.
 */
package feed.groupleave

import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.VariantSuspendLambda
import app.analytics2.AppLogEventBuilder
import app.moment.tasks.SuspendTaskLambda
import app.brinonex.PlayEvent
import app.brinonex.PlaySession
import app.brinonex.BrinoNexItem
import com.callelor.moment.common.BaseApplication
import java.util.UUID
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.launch

/**
 * Tracks play analytics for one story: a session (playInfo), a group-level play span, and
 * per-image spans keyed by image id. Events are reported only while isPlaying is true and both
 * playInfo and brinoNexItem are set.
 */
class StoryGroupPlayTracker(
    val storyId: String,
    val fromPageProvider: () -> String,
    val currentPageProvider: () -> String,
) {
    /** [storyId] under the name the group play request (SuspendTaskLambda 16) reads it by. */
    val groupId get() = storyId
    /**
     * Non-null from handleStartPlay until an end with clearPlayInfo true; startGroupPlay and every
     * report read their play id and source from it.
     */
    var playInfo: PlaySession? = null
    /**
     * Set only by startGroupPlay and cleared on end, so a null here makes imgPlay, imgEnd and
     * endPlaybackInternal return silently.
     */
    internal var brinoNexItem: BrinoNexItem? = null
    /**
     * Wall-clock millis at startGroupPlay; group_play_end subtracts it to get the span length.
     */
    private var playStartTime = 0L
    /**
     * Guards against a second group start and gates every report; true only between startGroupPlay
     * and endPlaybackInternal.
     */
    internal var isPlaying = false
    /**
     * Set together with isPlaying and reset together with it on end.
     */
    private var groupPlayStarted: Boolean = false

    /**
     * Image key to start millis; imgEnd removes its entry, so each start pairs with at most one
     * end.
     */
    private val imageStartTimes = mutableMapOf<String, Long>()
    /**
     * The image still open, kept so that ending the group can first close it with its own index,
     * count and params.
     */
    private var currentImage: CurrentImageInfo? = null

    /**
     * Snapshot of imgPlay's arguments, replayed to imgEnd when playback ends mid-image.
     */
    private data class CurrentImageInfo(
        val imgId: String,
        val imgIndex: Int,
        val imgCnt: Int,
        val photoSource: String? = null,
        val dynamicsParamsCallBack: () -> Map<String, String>,
    )

    /**
     * Gives imgPlay its is_autoplay value for images started on return to the foreground.
     */
    private fun foregroundParams(isAutoplay: Boolean): Map<String, String> {
        return mapOf("is_autoplay" to if (isAutoplay) "1" else "0")
    }

    // Builds an analytics event with the given params and reports it.
    private inline fun reportEvent(eventName: String, block: AppLogEventBuilder.() -> Unit) {
        AppLogEventBuilder.create(eventName).apply(block).report()
    }

    /**
     * Starts a new session and drops events aimed at other stories.
     */
    fun handleStartPlay(
        event: PlayEvent.StartPlay,
        brinoNexItem: BrinoNexItem,
        isAutoplay: Boolean = false,
    ) {
        if (event.targetStoryId != storyId) return

        // A session already playing is closed, with its end reported, before its playInfo is
        // replaced, so two spans never overlap.
        if (isPlaying) {
            endPlaybackInternal()
        }

        playInfo = PlaySession(
            playId = UUID.randomUUID().toString(),
            storyId = storyId,
            playSource = event.playSource,
            referGroupId = event.referGroupId,
            referReqId = event.referReqId,
            reportCallBack = event.reportCallBack
        )
        // For autoplay only the session is opened; the group span waits for a later
        // startGroupPlay.
        if (!isAutoplay) {
            startGroupPlay(brinoNexItem)
        }
    }

    /**
     * Returns early without a session or while already playing, so repeated calls report
     * group_play at most once per span.
     */
    fun startGroupPlay(brinoNexItem: BrinoNexItem) {
        val playInfo = playInfo ?: return
        if (isPlaying) return

        this.brinoNexItem = brinoNexItem
        playStartTime = System.currentTimeMillis()
        isPlaying = true
        groupPlayStarted = true

        reportEvent("group_play") {
            putString("group_id", storyId)
            putString("author_id", brinoNexItem.baseStory.creator?.userId)
            putString("play_id", playInfo.playId)
            putString("play_source", playInfo.playSource)
            putBoolean("is_following", brinoNexItem.baseStory.creator?.isFollowing ?: false)
            putString("current_page", currentPageProvider())
            putString("from_page", fromPageProvider())
            putString("from_position", "default")
            putNumber("group_type", brinoNexItem.baseStory.projectType)
            putString("template_id", brinoNexItem.baseStory.copyData?.templateId)
            putString("music_id", brinoNexItem.baseStory.music?.musicId)
            putString("music_source", brinoNexItem.baseStory.music?.musicSource)
            putString("req_id", brinoNexItem.reqId)
            putBoolean("is_rec", brinoNexItem.isRec)
            putString("rec_action_button", if (brinoNexItem.baseStory.isTemplate()) "make_copy" else null)
            putNumber("like_num", brinoNexItem.baseStory.likes)
            putNumber("comment_num", brinoNexItem.baseStory.comments)
            putString("question_sheet_id", brinoNexItem.baseStory.copyData?.questionSheetId)
            putNumber("copy_type", brinoNexItem.baseStory.copyData?.copyType ?: 0)
            putString("is_livephoto", if (brinoNexItem.baseStory.dynamicStatus == 1) "1" else "0")
            // Blank refer ids are sent as null, the same as missing ones.
            putString("refer_group_id", playInfo.referGroupId?.takeIf { it.isNotBlank() })
            putString("refer_req_id", playInfo.referReqId?.takeIf { it.isNotBlank() })
            // The session's callback may add extra fields, given the event name; it is skipped
            // when null.
            playInfo.reportCallBack?.invoke("group_play")?.let { putAll(it) }
        }

        // The request runs on the IO dispatcher in the application scope, so it is not cancelled
        // with the caller and does not block the report above.
        BaseApplication.getScope().launch(Dispatchers.IO) { SuspendTaskLambda(16, this@StoryGroupPlayTracker).invoke(this) }
    }

    /**
     * Restarts tracking when the app comes back, but only for an existing, non-playing session in
     * portrait.
     */
    fun onAppForeground(
        brinoNexItem: BrinoNexItem,
        imageIndex: Int,
        isAutoplay: Boolean,
        isLandscape: Boolean = false,
    ) {
        if (playInfo == null || isLandscape || isPlaying) return
        startGroupPlay(brinoNexItem)

        // Example: imageIndex 0 of 5 images reports img_index 1 and img_cnt 5, keyed by the image
        // url or else "<storyId>_0".
        val images = brinoNexItem.baseStory.images
        val currentImg = images.getOrNull(imageIndex) ?: return
        val imgKey = currentImg.url ?: "${storyId}_$imageIndex"
        // An image already being timed is not started again.
        if (imageStartTimes.containsKey(imgKey)) return

        imgPlay(
            imgKey,
            imageIndex + 1,
            images.size,
            currentImg.photoSource,
            { foregroundParams(isAutoplay) },
        )
    }

    /** Ends the playback being tracked, as [endPlaybackInternal]. */
    internal fun endPlayback(clearPlayInfo: Boolean = true) = endPlaybackInternal(clearPlayInfo)

    /**
     * Needs an item, a session and isPlaying; if any is missing it does nothing, and no state is
     * reset.
     */
    internal fun endPlaybackInternal(clearPlayInfo: Boolean = true) {
        val story = brinoNexItem ?: return
        val playInfo = playInfo ?: return
        if (!isPlaying) return

        // Closes the open image first so its img_end goes out before group_play_end.
        currentImage?.let { img ->
            imgEnd(
                img.imgId,
                img.imgIndex,
                img.imgCnt,
                img.photoSource,
                img.dynamicsParamsCallBack
            )
        }

        // Example: a start at 1000 and an end at 4500 give 3500; if the clock moved backwards the
        // result is clamped to 0.
        val duration = (System.currentTimeMillis() - playStartTime).coerceAtLeast(0)

        if (groupPlayStarted) {
            reportEvent("group_play_end") {
                putString("group_id", storyId)
                putString("author_id", story.baseStory.creator?.userId)
                putString("play_id", playInfo.playId)
                putString("play_duration_ms", duration.toString())
                putString("play_source", playInfo.playSource)
                putString("current_page", currentPageProvider())
                putString("from_page", fromPageProvider())
                putString("from_position", "default")
                putNumber("group_type", story.baseStory.projectType)
                putString("template_id", story.baseStory.copyData?.templateId)
                putString("req_id", story.reqId)
                putString("music_id", story.baseStory.music?.musicId)
                putString("music_source", story.baseStory.music?.musicSource)
                putString("is_livephoto", if (story.baseStory.dynamicStatus == 1) "1" else "0")
                putString("refer_group_id", playInfo.referGroupId?.takeIf { it.isNotBlank() })
                putString("refer_req_id", playInfo.referReqId?.takeIf { it.isNotBlank() })
            }
        }

        // Resets every span field, so the next report needs a fresh startGroupPlay.
        isPlaying = false
        playStartTime = 0L
        brinoNexItem = null
        currentImage = null
        imageStartTimes.clear()
        groupPlayStarted = false
        // Passing false keeps the session, so startGroupPlay can resume it later under the same
        // play id.
        if (clearPlayInfo) {
            this.playInfo = null
        }
    }

    /** [imgPlay] under the name the card's image report calls it by. */
    fun startImage(
        imgId: String,
        imgIndex: Int,
        imgCount: Int,
        photoSource: String? = null,
        dynamicsParamsCallBack: () -> Map<String, String>,
    ) = imgPlay(imgId, imgIndex, imgCount, photoSource, dynamicsParamsCallBack)

    /** [imgEnd] under the name the card's image report calls it by. */
    fun endImage(
        imgId: String,
        imgIndex: Int,
        imgCount: Int,
        photoSource: String? = null,
        dynamicsParamsCallBack: () -> Map<String, String>,
    ) = imgEnd(imgId, imgIndex, imgCount, photoSource, dynamicsParamsCallBack)

    /**
     * Opens an image span; it is ignored outside an active group span.
     */
    fun imgPlay(
        imgId: String,
        imgIndex: Int,
        imgCount: Int,
        photoSource: String? = null,
        dynamicsParamsCallBack: () -> Map<String, String>,
    ) {
        val story = brinoNexItem ?: return
        val playInfo = playInfo ?: return
        if (!isPlaying) return

        // The same id started again overwrites its start time, so the later start is the one its
        // end measures from.
        imageStartTimes[imgId] = System.currentTimeMillis()
        currentImage = CurrentImageInfo(imgId, imgIndex, imgCount, photoSource, dynamicsParamsCallBack)

        // The callback is read at report time, so its values match the moment of the event.
        val dyParams = dynamicsParamsCallBack()
        reportEvent("img_play") {
            putString("group_id", storyId)
            putString("author_id", story.baseStory.creator?.userId)
            putString("play_id", playInfo.playId)
            putString("play_source", playInfo.playSource)
            putString("current_page", currentPageProvider())
            putString("from_page", fromPageProvider())
            putString("from_position", "default")
            putNumber("group_type", story.baseStory.projectType)
            putString("img_id", imgId)
            putString("img_index", imgIndex.toString())
            putString("img_cnt", imgCount.toString())
            putString("is_autoplay", dyParams["is_autoplay"])
            putString("template_id", story.baseStory.copyData?.templateId)
            putString("req_id", story.reqId)
            putBoolean("is_rec", story.isRec)
            putString("is_livephoto", if (story.baseStory.dynamicStatus == 1) "1" else "0")
            putString("refer_req_id", playInfo.referReqId?.takeIf { it.isNotBlank() })
            putString("photo_source", photoSource?.takeIf { it.isNotBlank() })
        }
    }

    /**
     * Closes an image span and reports its length.
     */
    fun imgEnd(
        imgId: String,
        imgIndex: Int,
        imgCount: Int,
        photoSource: String? = null,
        dynamicsParamsCallBack: () -> Map<String, String>,
    ) {
        val story = brinoNexItem ?: return
        val playInfo = playInfo ?: return
        if (!isPlaying) return

        // With no recorded start, the open image is cleared and nothing is reported.
        val startTime = imageStartTimes.remove(imgId) ?: run {
            currentImage = null
            return
        }
        val duration = (System.currentTimeMillis() - startTime).coerceAtLeast(0)
        // Cleared whether or not this image is the one stored, so ending the group afterwards
        // reports no image end.
        currentImage = null

        val dyParams = dynamicsParamsCallBack()
        reportEvent("img_end") {
            putString("group_id", storyId)
            putString("author_id", story.baseStory.creator?.userId)
            putString("play_id", playInfo.playId)
            putString("play_duration_ms", duration.toString())
            putString("play_source", playInfo.playSource)
            putString("current_page", currentPageProvider())
            putString("from_page", fromPageProvider())
            putString("from_position", "default")
            putNumber("group_type", story.baseStory.projectType)
            putString("img_id", imgId)
            putString("img_index", imgIndex.toString())
            putString("img_cnt", imgCount.toString())
            putString("is_autoplay", dyParams["is_autoplay"])
            putString("template_id", story.baseStory.copyData?.templateId)
            putString("req_id", story.reqId)
            putString("is_livephoto", if (story.baseStory.dynamicStatus == 1) "1" else "0")
            putString("photo_source", photoSource?.takeIf { it.isNotBlank() })
        }
    }

    /**
     * Null when there is no session.
     */
    fun getPlaySource(): String? = playInfo?.playSource

    fun getReferReqId(): String? = playInfo?.referReqId

    /**
     * Feeds play events to this tracker until the caller's scope ends (VariantSuspendLambda case 23, which
     * collects them through PlaybackEventCollector); the suppression flag and item are read per
     * event.
     */
    suspend fun collectPlaySessions(
        playSessionEvents: SharedFlow<PlayEvent>,
        isSuppressed: () -> Boolean,
        brinoNexItemProvider: () -> BrinoNexItem,
    ) {
        // The suppression check and the item are wrapped in Compose state and passed in with this
        // tracker and the flow.
        val collect = VariantSuspendLambda(playSessionEvents, this, mutableStateOf(isSuppressed), derivedStateOf(brinoNexItemProvider), null, 23)
            as suspend CoroutineScope.() -> Unit
        // Suspends until the collection ends or the caller's scope is cancelled.
        coroutineScope { collect() }
    }
}
