/*
 * Drives dubbing playback for a paged story. Story and page changes choose which dialogues the
 * DubbingPlayer plays and publish the page's dubbing duration on progressFlow. Progress, playing,
 * suspension and volume signals are folded into a PlaybackCondition that decides whether playback
 * runs. updatePlaybackState recomputes a PlayState from that condition, and it resumes, pauses or
 * stops the player only when the state crosses into or out of PLAY. Each dialogue the player
 * reports is forwarded to FeedReporter only while the item set through updateBrinoNexItem matches
 * activeStoryId and lastStoryId.
 */
package app.media.dubbing

import androidx.lifecycle.ViewModel
import app.audio2.ExoAudioPlayer
import app.brinonex.BrinoNexItem
import audio.AttributionProcessorImpl
import audio.TrackingLog
import com.callelor.moment.common.BaseApplication
import com.callelor.moment.common.bean.dubbing.DubbingDialogue
import com.callelor.moment.common.bean.user.StoryPage
import dubbing.DubbingPlayer
import feed.groupleave.FeedReporter
import feed.groupleave.reportVoicePlay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import logging.AppLogger
import ui.toast.ToastUtils

class DubbingPlaybackViewModel : ViewModel() {
    /**
     * Player callbacks: volume changes feed volumeMutableFlow, messages become short toasts, and
     * each played dialogue may be reported.
     */
    private val dubbingPlayer = DubbingPlayer(
        ExoAudioPlayer(BaseApplication.getInstance()),
        { volumeOn -> volumeMutableFlow.value = volumeOn },
        { message -> ToastUtils.shortToast(message) },
        onDialogue@{ dialogue: DubbingDialogue ->
            val storyId = activeStoryId ?: return@onDialogue
            val item = currentStory ?: return@onDialogue
            val sessionId = dubbingSessionId ?: return@onDialogue
            // Reports only when the held item, activeStoryId and lastStoryId all name the same
            // story; after onStoryChanged("b") while currentStory is still story "a", dialogues
            // are dropped.
            if (item.baseStory.storyId != storyId || storyId != lastStoryId) return@onDialogue

            // The page name stored by updateBrinoNexItem is passed as storyId, and pageIndex is
            // whichever page is current when the dialogue plays.
            FeedReporter.reportVoicePlay(
                item = item,
                storyId = sessionId,
                voiceId = dialogue.voiceId,
                speakerId = dialogue.speaker,
                pageIndex = currentPageIndex,
                isCloned = dialogue.isCloned,
            )
        },
    )

    /**
     * Starts from the default condition; playState on the next line is derived from it at
     * construction.
     */
    private var playbackCondition = PlaybackCondition()
    private var playState = calculatePlayState(playbackCondition)

    /**
     * Held in a field so that the same instance registered in init can be unregistered in
     * onCleared.
     */
    private val volumeListener: (Boolean) -> Unit = { volumeOn ->
        updatePlaybackState(playbackCondition.copy(isVolumeOn = volumeOn))
    }

    init {
        AttributionProcessorImpl.register(volumeListener)
    }

    private val volumeMutableFlow = MutableStateFlow(true)
    val volumeFlow = volumeMutableFlow.asStateFlow()

    private val progressMutableFlow = MutableStateFlow(value = 0L)
    val progressFlow = progressMutableFlow.asStateFlow()

    private val eventFlow = MutableSharedFlow<Unit>().asSharedFlow()

    var currentStory: BrinoNexItem? = null
    var activeStoryId: String? = null
    var dubbingSessionId: String? = null

    /** The story whose dialogues are reported, and the page name they are reported from. */
    fun updateBrinoNexItem(brinoNexItem: BrinoNexItem, fromPageName: String) {
        currentStory = brinoNexItem
        dubbingSessionId = fromPageName
    }

    companion object {
        private const val TAG = "DubbingPlaybackViewModel"

        /** DispatchFunction case 14: the player's message shown as a toast, as the player's own message lambda does. */
        @JvmStatic
        fun showMessage(message: String): Any = ToastUtils.shortToast(message)
    }

    /**
     * PLAY requires isPlaying with progress not running and not suspended, downgraded to PAUSE
     * when volume is off; everything else is NOT_PLAY. For example, isPlaying=true with
     * isProgressRunning=true gives NOT_PLAY.
     */
    private fun calculatePlayState(condition: PlaybackCondition): PlayState {
        return if ((!condition.isProgressRunning && !condition.isSuspended) && condition.isPlaying) {
            if (!condition.isVolumeOn) PlayState.PAUSE
            else PlayState.PLAY
        } else {
            PlayState.NOT_PLAY
        }
    }

    /**
     * -1 means no page; onStoryChanged resets to it so that a new story's first page is never
     * skipped as a repeat.
     */
    internal var currentPageIndex: Int = -1

    fun onPageChanged(page: StoryPage?) {
        if (page == null) {
            AppLogger.log(TAG, "onPageChanged: null page, clear dubbing sequence")
            currentPageIndex = -1
            progressMutableFlow.value = 0L
            // An empty list clears whatever sequence the player was holding.
            dubbingPlayer.playDialogues(emptyList())
            return
        }
        if (page.index == currentPageIndex) {
            AppLogger.log(TAG, "onPageChanged: same page index=${page.index}, skip")
            return
        }
        currentPageIndex = page.index

        // Dialogues are loaded only when the cached playState is PLAY or PAUSE, and progress gets
        // the page's total duration only when there are dialogues to play, else 0.
        val dialogues = if (playState == PlayState.NOT_PLAY) emptyList() else page.dialogues
        val duration = if (dialogues.isNotEmpty()) page.totalDubbingDurationMs else 0L
        AppLogger.log(
            TAG,
            "onPageChanged: index=${page.index}, playState=$playState, dialogues=${dialogues.size}/${page.dialogues.size}, duration=$duration",
        )
        progressMutableFlow.value = duration
        dubbingPlayer.playDialogues(dialogues)
    }

    fun onProgressRunningChanged(isRunning: Boolean) {
        AppLogger.log(TAG, "onProgressRunningChanged: isRunning=$isRunning")
        updatePlaybackState(playbackCondition.copy(isProgressRunning = isRunning))
    }

    fun onPlayingChanged(isPlaying: Boolean) {
        updatePlaybackState(playbackCondition.copy(isPlaying = isPlaying))
    }

    /** [onPlayingChanged] with false, under the name the creator screen stops the dubbing by. */
    fun pause() = onPlayingChanged(false)

    var lastStoryId: String? = null

    /**
     * A repeated id is ignored; a new id resets the page index so that onPageChanged always loads
     * firstPage, or clears playback when it is null.
     */
    fun onStoryChanged(storyId: String, firstPage: StoryPage? = null) {
        if (storyId == lastStoryId) {
            AppLogger.log(TAG, "onStoryChanged: same story id=$storyId, skip")
            return
        }
        lastStoryId = storyId
        AppLogger.log(TAG, "onStoryChanged: storyId=$storyId")
        currentPageIndex = -1
        onPageChanged(firstPage)
    }

    private fun updatePlaybackState(newCondition: PlaybackCondition) {
        // An equal condition returns early, with no logging and no player calls.
        if (playbackCondition == newCondition) return

        playbackCondition = newCondition
        val newPlayState = calculatePlayState(playbackCondition)
        val lastPlayState = playState
        AppLogger.log(
            TAG,
            "recalculateShouldPlay: condition=$newCondition, newPlayState=$newPlayState, lastPlayState=$lastPlayState",
        )
        // Player calls happen only when crossing the PLAY boundary; a change between PAUSE and
        // NOT_PLAY just stores the new state and leaves the player as it is.
        if ((lastPlayState == PlayState.PLAY) != (newPlayState == PlayState.PLAY)) {
            this.playState = newPlayState
            if (newPlayState == PlayState.PLAY) {
                TrackingLog.trackPlayStart()
                dubbingPlayer.resume()
            } else {
                // Leaving PLAY for NOT_PLAY stops the player, while leaving it for PAUSE (volume
                // off) only pauses it; both cases are then tracked as a stop.
                if (newPlayState == PlayState.NOT_PLAY) {
                    dubbingPlayer.stop()
                } else {
                    dubbingPlayer.pause()
                }
                TrackingLog.trackPlayStop()
            }
        } else {
            this.playState = newPlayState
        }
    }

    /**
     * Undoes the registration made in init and releases the player.
     */
    override fun onCleared() {
        AttributionProcessorImpl.unregister(volumeListener)
        dubbingPlayer.release()
    }
}
