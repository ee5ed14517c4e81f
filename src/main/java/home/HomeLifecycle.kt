package home

import android.os.SystemClock
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import app.home.HomeFeedViewModel
import app.home.LifecycleObserverHandle
import logging.AppLogger

private const val TAG = "HomeScreen"

/**
 * The home feed's lifecycle: a stop records the background time, a resume refreshes the feed when
 * it was away longer than the refresh interval. The returned handle removes the observer.
 */
fun registerLifecycleObserver(
    lifecycleOwner: LifecycleOwner,
    homeFeedViewModel: HomeFeedViewModel,
    scope: DisposableEffectScope,
): DisposableEffectResult {
    val observer = LifecycleEventObserver { _, event ->
        when (event) {
            Lifecycle.Event.ON_STOP -> {
                AppLogger.d(TAG, "HomeScreen ON_STOP -> 记录退后台时间")
                homeFeedViewModel.recordBackgroundTime()
            }
            Lifecycle.Event.ON_RESUME -> {
                AppLogger.d(TAG, "HomeScreen ON_START -> 检查自动刷新")
                homeFeedViewModel.inForeground = true
                // While a comment panel is open the feed is never auto-refreshed, so the list
                // behind the panel stays put; a pending insert is still applied.
                if (homeFeedViewModel.activeCommentStoryId != null) {
                    AppLogger.d("HomeViewModel", "checkAndRefreshOnForeground: 评论面板展示中，跳过自动刷新")
                    val pending = homeFeedViewModel.pendingInsert
                    if (pending != null) {
                        homeFeedViewModel.insertStoryAndMaybeShowShare(pending.stories, pending.showShare, pending.source)
                    }
                    // Cleared whether or not it was present, so a pending insert is applied at
                    // most once.
                    homeFeedViewModel.pendingInsert = null
                    return@LifecycleEventObserver
                }

                // Defaults to 60 minutes, which gives 60 * 60 * 1000 = 3,600,000 ms; the 1000L
                // makes the final product a Long.
                val refreshIntervalMinutes = homeFeedViewModel.pendingEntry?.backgroundRefreshTime ?: 60
                val refreshIntervalMs = refreshIntervalMinutes * 60 * 1000L
                // Monotonic clock that keeps counting during sleep; lastQuitFeedTime is
                // compared against it, so it must come from the same clock.
                val currentTime = SystemClock.elapsedRealtime()
                val timeSinceLastLoad = currentTime - homeFeedViewModel.lastQuitFeedTime

                AppLogger.d("HomeViewModel", "checkAndRefreshOnForeground: lastBackgroundTime=${homeFeedViewModel.lastQuitFeedTime}, timeSinceLastLoad=${timeSinceLastLoad}ms, threshold=${refreshIntervalMs}ms")

                // Zero means no background time is recorded; it is reset to zero after
                // refreshing, so a later resume without a new stop does not refresh again.
                if (homeFeedViewModel.lastQuitFeedTime > 0 && timeSinceLastLoad > refreshIntervalMs) {
                    AppLogger.d("HomeViewModel", "checkAndRefreshOnForeground: 超过刷新时间间隔，自动刷新")
                    homeFeedViewModel.refreshData("foreground_auto")
                    homeFeedViewModel.lastQuitFeedTime = 0L
                } else {
                    AppLogger.d("HomeViewModel", "checkAndRefreshOnForeground: 未超过刷新时间间隔，跳过刷新")
                    val pending = homeFeedViewModel.pendingInsert
                    if (pending != null) {
                        homeFeedViewModel.insertStoryAndMaybeShowShare(pending.stories, pending.showShare, pending.source)
                    }
                    homeFeedViewModel.pendingInsert = null
                }
            }
            else -> {
                // ignore other events
            }
        }
    }

    lifecycleOwner.lifecycle.addObserver(observer)
    return LifecycleObserverHandle(lifecycleOwner, observer)
}
