/*
 * Decides, each time it is invoked from a coroutine, whether a story card's playback timer should
 * be cancelled, started or stopped. While the card is active, checkProgressState folds the pause
 * and enable flags, the gesture config and a dozen Compose states into one ProgressAction. The
 * when block then routes to cancelling the job held in timerJobState, to startTimer with the full
 * set of playback inputs, or to stopTimer. timerJobState is the shared holder through which the
 * running job is both started and cancelled. An inactive card has its job cancelled and its
 * progress cut back to a whole page number.
 */
package app.story.feed

import androidx.compose.animation.core.Animatable
import androidx.compose.runtime.IntState
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import logging.AppLogger
import app.media.dubbing.DubbingPlaybackViewModel
import app.story.timer.StoryTimerController
import app.brinonex.GestureType
import app.brinonex.BrinoNexItem
import kotlinx.coroutines.CoroutineScope

class BrinoNexCardTimerLambda(
    private val isActive: Boolean,
    private val isPaused: Boolean,
    private val isTimerEnabled: Boolean,
    private val progressConfig: GestureType,
    private val progressState: State<*>,
    private val timerRunningState: State<*>,
    private val lastPageState: MutableState<*>,
    private val pageCountState: MutableState<*>,
    private val elapsedState: MutableState<*>,
    private val sliderState: MutableState<*>,
    private val durationState: MutableState<*>,
    private val progressFractionState: MutableState<*>,
    private val visibleState: State<*>,
    private val timerJobState: MutableState<*>,
    private val feedCardContext: DubbingPlaybackViewModel,
    private val timerScope: StoryTimerController,
    private val scope: CoroutineScope,
    private val timerDurationMs: Int,
    private val isAutoPlay: Boolean,
    private val progressAnimatable: Animatable<*, *>,
    private val onProgressChanged: (Float) -> Unit,
    private val storyInfo: BrinoNexItem,
    private val startTimeMs: Long,
    private val durationMs: Long,
    private val progressFraction: MutableFloatState,
    private val pageState: MutableState<*>,
    private val pageIndexState: IntState,
    private val startTimeState: MutableLongState,
    private val timerSeekState: State<*>
) {
    /**
     * The active flag is fixed when the object is built, so each new activity state needs a new
     * instance.
     */
    suspend operator fun invoke(coroutineScope: CoroutineScope) {
        if (isActive) {
            val action = checkProgressState(
                isPaused, isTimerEnabled, progressConfig, progressState, timerRunningState,
                lastPageState, pageCountState, elapsedState, sliderState, durationState,
                progressFractionState, visibleState
            )
            // The when covers each ProgressAction value that is handled here: CANCEL, RUN and
            // STOP.
            when (action) {
                ProgressAction.CANCEL -> {
                    // With no job stored in the holder, the safe call skips the cancel and nothing
                    // happens.
                    getTimerJob(timerJobState)?.cancel()
                }

                ProgressAction.RUN -> {
                    AppLogger.debug(
                        "BrinoNexCard",
                        "Starting timer - checkProgressState() = RUN"
                    )
                    // The timer receives both the scope and the job holder, so a later CANCEL or
                    // STOP can find the job it started.
                    startTimer(
                        feedCardContext,
                        timerScope,
                        scope,
                        timerJobState,
                        10000f / 300f,
                        timerDurationMs,
                        isAutoPlay,
                        progressAnimatable,
                        onProgressChanged,
                        storyInfo,
                        startTimeMs,
                        durationMs,
                        progressFraction,
                        pageState,
                        pageIndexState,
                        startTimeState,
                        timerSeekState
                    )
                }

                ProgressAction.STOP -> {
                    stopTimer(feedCardContext, timerScope, timerJobState)
                }
            }
        } else {
            // The job is cancelled first so the timer does not keep running after the card becomes
            // inactive.
            getTimerJob(timerJobState)?.cancel()
            // Drop the fractional part of the current progress
            val frac = progressFraction.getProgressFraction()
            // Float.toInt truncates toward zero, so a fraction of 2.7 becomes page 2 and partial
            // progress into the next page is dropped.
            progressFraction.setProgressFraction(frac.toInt())
        }
    }
}
