/*
 * Creates one play tracker per story while this composable is in use and ties it to the screen's
 * lifetime. When disabled it returns null, and no tracker or effects are created. Otherwise it
 * feeds play events to the tracker, reports app foreground and background through the lifecycle,
 * and ends playback on disposal. Callbacks are read through updated state, so new lambdas take
 * effect without rebuilding the tracker.
 */
package feed.groupleave

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import app.brinonex.BrinoNexItem
import androidx.lifecycle.compose.LifecycleResumeEffect
import app.brinonex.PlayEvent
import kotlinx.coroutines.flow.SharedFlow

@Composable
fun rememberStoryReportController(
    storyId: String,
    brinoNexItem: BrinoNexItem,
    enabled: Boolean,
    fromPageProvider: () -> String,
    currentPageProvider: () -> String,
    playSessionEvents: SharedFlow<PlayEvent>,
    onAppBackground: (StoryGroupPlayTracker) -> Unit,
    onAppForeground: (StoryGroupPlayTracker) -> Unit,
    isSuppressed: () -> Boolean = { isReportSuppressed() },
): StoryGroupPlayTracker? {
    if (!enabled) return null

    // Keep the latest callbacks and item without restarting the effects below
    val latestFromPageProvider = rememberUpdatedState(fromPageProvider)
    val latestCurrentPageProvider = rememberUpdatedState(currentPageProvider)
    val latestBrinoNexItem = rememberUpdatedState(brinoNexItem)
    val latestOnAppBackground = rememberUpdatedState(onAppBackground)
    val latestOnAppForeground = rememberUpdatedState(onAppForeground)
    val latestIsSuppressed = rememberUpdatedState(isSuppressed)

    // A new storyId builds a new tracker, which restarts the three effects keyed on it and
    // disposes the old one, ending its playback.
    val tracker = remember(storyId) {
        StoryGroupPlayTracker(
            storyId = storyId,
            fromPageProvider = { latestFromPageProvider.value() },
            currentPageProvider = { latestCurrentPageProvider.value() },
        )
    }

    // Collection runs until the tracker changes or the composition leaves; suppression and item
    // are read through providers when called.
    LaunchedEffect(tracker) {
        tracker.collectPlaySessions(
            playSessionEvents = playSessionEvents,
            isSuppressed = { latestIsSuppressed.value() },
            brinoNexItemProvider = { latestBrinoNexItem.value },
        )
    }

    // Resume reports foreground; pause or disposal reports background with the same tracker.
    LifecycleResumeEffect(tracker) {
        latestOnAppForeground.value(tracker)
        onPauseOrDispose { latestOnAppBackground.value(tracker) }
    }

    DisposableEffect(tracker) {
        onDispose { tracker.endPlaybackInternal() }
    }

    return tracker
}

/**
 * Default suppression check, which never suppresses.
 */
fun isReportSuppressed(): Boolean = false
