/*
 * Runs one of three coroutine effects chosen by `stage`, with `owner` cast to what that stage
 * expects: a boolean state, a float animatable, or the main view model. Stage 0 sets the flag
 * after a short wait. Stage 1 either resets the animatable or runs it from 0 toward 98. Any other
 * stage completes the current generation's progress and then either switches to the head of the
 * generation queue or clears the generation indicator entirely, saving state afterwards while work
 * remains queued.
 */
package app.zendario

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.tween
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import logging.AppLogger
import app.main.GenerationIndicatorPersistence
import app.main.MainViewModel

// One body shared by three effects; `stage` selects which one runs against `owner`.
internal class `ProgressAnimationLambda`(
    private val skipDelay: Boolean,
    private val owner: Any,
    private val stage: Int
) : suspend (CoroutineScope) -> Unit {
    override suspend operator fun invoke(scope: CoroutineScope) {
        when (stage) {
            0 -> {
                if (!skipDelay) {
                    // Waits 50 ms before showing; with `skipDelay` set, stage 0 does nothing at
                    // all.
                    delay(50L)
                    (owner as MutableState<Boolean>).value = true
                }
            }
            1 -> {
                val animatable = owner as Animatable<Float, AnimationVector1D>
                // Without `skipDelay` any running animation is halted and reset to 0; with it,
                // progress restarts at 0 and eases to 98 over 8 seconds, suspending until it
                // finishes or is cancelled.
                if (!skipDelay) {
                    animatable.stop()
                    animatable.snapTo(0f)
                } else {
                    animatable.snapTo(0f)
                    animatable.animateTo(
                        targetValue = 98f,
                        animationSpec = tween(durationMillis = 8000, delayMillis = 0, easing = FastOutSlowInEasing)
                    )
                }
            }
            else -> {
                val vm = owner as MainViewModel
                if (skipDelay) {
                    vm.completeProgressAnimation()
                    // Waits 700 ms after completion before deciding what the indicator shows next.
                    delay(700L)

                    val nextQueue = vm.generationQueue.value
                    if (nextQueue.isNotEmpty()) {
                        // The head of the queue is read but not removed here; its progress starts
                        // at 0.95, and earlier hide and progress jobs are cancelled after the
                        // switch.
                        val next = nextQueue.first()
                        vm.currentGenerationProjectIdState.value = next.projectId
                        vm.generationTabImage.value = next.tabImage
                        vm.generationIndicatorVisibleState.value = false
                        vm.startPollingTimer()
                        vm.generationProgress.value = 0.95f
                        vm.hideJob?.cancel()
                        vm.progressJob?.cancel()
                        AppLogger.log("MainViewModel", "Switched to next project: ${next.projectId}, progress=95%")
                    } else {
                        // With an empty queue, this branch cancels the jobs, clears the project
                        // and image, stops polling, zeroes progress and clears the persisted
                        // indicator state.
                        vm.hideJob?.cancel()
                        vm.progressJob?.cancel()
                        vm.currentGenerationProjectIdState.value = null
                        vm.generationTabImage.value = null
                        vm.generationIndicatorVisibleState.value = false
                        vm.stopPollingTimer()
                        vm.generationProgress.value = 0.0f
                        GenerationIndicatorPersistence.clearState()
                    }
                }
                // Runs whether or not `skipDelay` is set, and only while work is queued.
                if (vm.generationQueue.value.isNotEmpty()) {
                    vm.saveGenerationState()
                }
            }
        }
    }
}
