/*
 * Advances generation progress in two timed stages: first to 0.5, then to 0.95. The second stage
 * runs only if the current generation id still equals targetKey.
 */
package app.main

class ProgressAnimationJob(private val viewModel: MainViewModel, private val targetKey: String) {
    suspend fun run() {
        val dur1 = viewModel.stage1Duration
        val dur2 = viewModel.stage2Duration

        // Phase1 -> 50%
        if (viewModel.generationProgress.value < 0.5f) {
            val remainingTo50 = (0.5f - viewModel.generationProgress.value).coerceAtLeast(0f)
            val phase1Total = 0.40f
            // The duration scales with the fraction still left. For example, progress 0.3 leaves
            // 0.2, and 0.2 / 0.40 = 0.5, so with dur1 = 2000 the stage takes 1000 ms. A duration
            // that truncates to 0 snaps progress straight to 0.5.
            val dur = ((remainingTo50 / phase1Total.coerceAtLeast(0.0001f)) * dur1).toLong().coerceAtLeast(0L)
            if (dur > 0) viewModel.animateProgressTo(0.5f, dur) else viewModel.generationProgress.value = 0.5f
        }

        // Phase2 -> 95%
        if (viewModel.generationProgress.value < 0.95f && viewModel.currentGenerationProjectIdState.value == targetKey) {
            val remainingTo95 = (0.95f - viewModel.generationProgress.value).coerceAtLeast(0f)
            val phase2Total = 0.45f
            // Starting from exactly 0.5, 0.45 / 0.45 gives the whole of dur2.
            val dur = ((remainingTo95 / phase2Total.coerceAtLeast(0.0001f)) * dur2).toLong().coerceAtLeast(0L)
            if (dur > 0) viewModel.animateProgressTo(0.95f, dur) else viewModel.generationProgress.value = 0.95f
        }
    }
}
