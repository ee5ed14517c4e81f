/*
 * Holds two suspend actions for the main view model. invoke resets the red-dot counts and pushes
 * the new value to the mine-tab badge tracker. invoke2 stops generation tracking, empties its
 * state flows and pending dialogs, and clears the stored state on sign-out.
 */
package app.main

import app.analytics2.AppLifecycleTracker
import app.push.banner.TopBannerDialogManager
import app.push.banner.TopBannerSlotType
import com.callelor.moment.common.bean.push.MainRedDotCount
import draft.completion.DraftCompletionDialogManager
import kotlinx.coroutines.flow.update
import logging.AppLogger

class MainViewModelLambda(
    private val viewModel: MainViewModel
) {
    suspend fun invoke() {
        // Reset the red dot counts and update the mine tab badge
        viewModel.redDotCountState.update { MainRedDotCount() }
        AppLifecycleTracker.setMineBadgeCount(viewModel.redDotCountState.value)
    }

    suspend fun invoke2() {
        AppLogger.log("MainViewModel", "Clearing generation state on user sign out")
        viewModel.hideJob?.cancel()
        viewModel.progressJob?.cancel()
        viewModel.projectPoller.stopPolling()
        viewModel.generationQueueState.value = emptyList()
        viewModel.currentGenerationProjectIdState.value = null
        viewModel.generationImageUrlState.value = null
        viewModel.generationIndicatorVisibleState.value = false
        viewModel.stopPollingTimer()
        viewModel.animatedProgress.value = 0f
        // Drops the stored copy of the generation state as well as the in-memory flows above.
        GenerationIndicatorPersistence.clearState()

        // Only pending top-banner messages for the ACTIVITY slot are removed; other slot types
        // stay queued.
        TopBannerDialogManager.removePendingMessages { it == TopBannerSlotType.ACTIVITY }

        // The always-true predicate dismisses every completion dialog the manager matches against.
        DraftCompletionDialogManager.dismissWhere { true }

        viewModel.removeAllRecoverDialogs()
    }
}
