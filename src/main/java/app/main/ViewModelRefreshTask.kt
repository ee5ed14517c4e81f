/*
 * Runs one of two view model refreshes chosen by mode: 0 animates generation progress to
 * completion, and any other value reloads unread notification counts into the red dot state. The
 * refreshing flag brackets the reload and is cleared in finally, even on failure.
 */
package app.main

import app.analytics2.AppLifecycleTracker
import logging.AppLogger
import kotlinx.coroutines.flow.update

class ViewModelRefreshTask(
    val mode: Int, // 0: completeGenerationProgress, 1: refreshUnreadNotificationCount
    val viewModel: MainViewModel
) {
    suspend fun run() {
        if (mode == 0) {
            // Skips the animation when progress is already at or above 1.
            if (viewModel.getGenerationProgress().value < 1.0f) {
                viewModel.animateProgressTo(1.0f, 600)
            }
            return
        }

        viewModel.getUnreadCountRefreshing().update { true }
        try {
            val result = viewModel.getGetUnreadNotificationCountUseCase().execute()
            viewModel.getRedDotCountState().update {
                // Example: count 3 and unreadCompletedDraftCount 2 give notificationCount 5,
                // completedDraftCount 2 and textOnlyNotificationCount 3; a null result sets all
                // three to 0.
                it.copy(
                    notificationCount = if (result != null) result.count + result.unreadCompletedDraftCount else 0,
                    completedDraftCount = result?.unreadCompletedDraftCount ?: 0,
                    textOnlyNotificationCount = result?.count ?: 0
                )
            }
            AppLifecycleTracker.setMineBadgeCount(viewModel.getRedDotCountState().value)
            // Takes the last unread friends story, or null when there is no result or no story.
            viewModel.getCurrentProjectIdState().value = result?.unreadFriendsStory?.lastOrNull()
            AppLogger.info("MainViewModel", "Loaded unread notification count: $result")
        } catch (e: Exception) {
            AppLogger.error("MainViewModel", "Failed to load unread notification count: ${e.message}")
        } finally {
            viewModel.getUnreadCountRefreshing().update { false }
        }
    }
}
