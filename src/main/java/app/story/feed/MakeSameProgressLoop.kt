/*
 * Steps a fractional progress value on a timer, where the integer part is the index of the picture
 * shown and values from the picture count up to maxProgress form an end-animation stretch used
 * only when loop is set. Each tick either wraps back to zero, moves through that end stretch, or
 * advances within a picture at a rate set by its duration. progress and playState are shared with
 * EnterMakeSameAnimAction, launched when the last picture finishes, and run only ends when its
 * coroutine is cancelled.
 */
package app.story.feed

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.runtime.IntState
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State

import app.media.dubbing.DubbingPlaybackViewModel
import app.brinonex.BrinoNexItem
import feed.groupleave.GuideMode
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import logging.AppLogger
import logging.Logger2
import player.PlayerState
import player.PlaybackMode

/**
 * Loop worker that walks the make-same progress bar in dwell-sized steps and
 * drives the page / animation transitions when the bar advances past an index.
 */
internal class MakeSameProgressLoop(
    private val dwellMs: Float,
    private val maxProgress: Int,
    private val loop: Boolean,
    private val progressAnimatable: Animatable<Float, AnimationVector1D>,
    private val onProgress: ((Float) -> Unit)?,
    private val story: BrinoNexItem,
    private val viewModel: DubbingPlaybackViewModel,
    private val playerState: PlayerState,
    private val animDurationMs: Long,
    private val pageDurationMs: Long,
    private val progress: MutableFloatState,
    private val playState: MutableState<GuideMode>,
    private val pageIndexState: IntState,
    private val stayDurationState: MutableLongState,
    private val durationState: State<Long>,
) {
    suspend fun run(scope: CoroutineScope) {
        while (true) {
            delay(dwellMs.toLong())

            val currentMax: Float = maxProgress.toFloat()

            // Wrap-around happens even when loop is false, since finishLoop resets progress to
            // zero either way; only the rewind animation and the RealPage switch depend on loop.
            if (progress.floatValue >= currentMax) {
                Logger2.logD(
                    "MakeSame: 循环回头, progress=${progress.floatValue}, max=$maxProgress",
                    "BrinoNexCard",
                )
                if (loop) {
                    // The block runs on every animation frame and switches playState to RealPage
                    // once the animatable has dropped to 0.7 or below.
                    progressAnimatable.animateTo(0f) {
                        resetPhaseWhenNearEnd(playState, progressAnimatable)
                    }
                    playState.value = GuideMode.RealPage
                }
                finishLoop()
                continue
            }

            // 尾页静止 dwell
            if (loop && progress.floatValue.toInt() >= story.baseStory.images.size) {
                val animDurationF = animDurationMs.toFloat()
                // Example: dwellMs 50 and animDurationMs 1000 add 0.05 per tick, so an end stretch
                // of width 1 takes 20 ticks; the cap at maxProgress lets the wrap branch fire on
                // the next tick.
                val incrementF = dwellMs.toFloat() / animDurationF
                progress.floatValue = (progress.floatValue + incrementF).coerceAtMost(currentMax)
                Logger2.logD(
                    "MakeSame EndAnim dwell: progress=${progress.floatValue}, max=$maxProgress",
                    "BrinoNexCard",
                )
                continue
            }

            // 普通真实图片页推进
            val pageIndex = progress.floatValue.toInt()

            val currentPageDurationMs = run {
                // A stay duration that differs from pageDurationMs overrides the picture's own
                // stayDuration, which is in seconds; a missing picture or a zero value falls back
                // to pageDurationMs.
                val dynamicDuration = stayDurationState.longValue
                if (dynamicDuration != pageDurationMs) {
                    dynamicDuration
                } else {
                    val stayDurationSec = story.baseStory.images.getOrNull(pageIndex)?.stayDuration ?: 0
                    if (stayDurationSec > 0) stayDurationSec * 1000L else pageDurationMs
                }
            }

            // The longer of the page duration and durationState wins, and the floor of 1 keeps the
            // division below from dividing by zero; example: 3000 ms with dwellMs 50 gives about
            // 0.0167 per tick, or 60 ticks per picture.
            val effectiveDuration = maxOf(currentPageDurationMs, durationState.value).coerceAtLeast(1L)
            val dwellF = dwellMs.toFloat() / effectiveDuration.toFloat()
            val nextProgress = progress.floatValue + dwellF

            // 尾页循环触发
            if (loop &&
                pageIndex == story.baseStory.images.size - 1 &&
                nextProgress.toInt() > pageIndex
            ) {
                // Snapping to exactly the picture count sends the next ticks into the end dwell
                // branch while the launched animation runs alongside this loop.
                progress.floatValue = story.baseStory.images.size.toFloat()
                AppLogger.log("BrinoNexCard", "MakeSame: 最后一页完播，触发 enterMakeSameAnim")
                scope.launch {
                    EnterMakeSameAnimAction(
                        loop = loop,
                        story = story,
                        progressAnimatable = progressAnimatable,
                        progress = progress,
                        playState = playState,
                    ).run()
                }
                continue
            }

            // 普通页推进
            if (nextProgress.toInt() != progress.floatValue.toInt()) {
                // onProgress fires only when the integer page changes, not on every tick, and not
                // on the last-picture crossing above.
                onProgress?.invoke(nextProgress)
            }
            progress.floatValue = nextProgress
        }
    }

    private fun finishLoop() {
        progress.floatValue = 0f
        onProgress?.invoke(progress.floatValue)
        // Only a single-picture story restarts its dubbing page and rewinds the player, and the
        // seek happens only while the controller is playing.
        if (story.baseStory.images.size == 1) {
            val pageToPlay = story.baseStory.pages.getOrNull(0)
            AppLogger.log(
                "DubbingPlaybackViewModel",
                "onStoryLooped: reset lastPlayedPageIndex=${viewModel.currentPageIndex}",
            )
            viewModel.currentPageIndex = -1
            viewModel.onPageChanged(pageToPlay)
            // value is read but not used
            pageIndexState.intValue
            val controller = playerState.controller
            if (controller.playbackMode == PlaybackMode.PLAY) {
                controller.playerHolder().player.seekTo(0L)
            }
        }
    }

    companion object {
    @JvmStatic
    fun resetPhaseWhenNearEnd(
        state: MutableState<GuideMode>,
        animatable: Animatable<Float, AnimationVector1D>,
    ): Unit? {
        // RealPage is written only when it is not already set, so later frames leave the state
        // alone; the result is always Unit.
        if (animatable.value <= 0.7f) {
            if (state.value != GuideMode.RealPage) state.value = GuideMode.RealPage
        }
        return Unit
    }
    }
}
