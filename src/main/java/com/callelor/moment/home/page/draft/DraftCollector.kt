/*
 * Routes many unrelated flows through one FlowCollector class: the constructor's id picks a branch
 * in emit, and that branch casts both target and each emitted value to the types it expects. A
 * mismatched pairing therefore fails with ClassCastException on the first emission. Ids 0 and 15
 * go through emitDelayed, which suspends 300 ms before acting, so the emitter stays suspended for
 * that time. Other branches act at once on view-model state, the player, navigation or scroll
 * position, and any id not listed falls through to the points refresh.
 */
package com.callelor.moment.home.page.draft

import androidx.compose.foundation.lazy.LazyListState
import app.action.CreatorRecoverViewModel
import app.zendario.enrich.SheetHidden
import app.zendario.enrich.SheetValue2
import app.audio.AudioPlayer
import app.audio.PlaybackState
import app.comment2.CommentUiState
import app.comment2.CommentViewModel
import app.dubbing.tabs.DubbingEditViewModel
import app.dubbing.voice.VoicePageViewModel
import app.flow.LoginSuccessEvent
import app.flow.LoginEvent as AppVisibilityEvent
import app.flow.LoginSuccessEvent as AppForegroundEvent
import app.flow.AppExitEvent as AppBackgroundEvent
import logging.AppLogger
import app.fenraro.LocalVideoSaveEvent
import app.story.feed.BrinoNexCardViewModel
import audio.AudioFocusManager
import app.profile.UserProfileViewModel
import app.profile.points.PointsViewModel
import settings.SettingsFlowHolder
import zendario.state.ZendaRioUiState
import zendario.state.TaskStatus
import com.callelor.moment.common.bean.user.DraftItem
import com.callelor.moment.creator.album.AlbumGridSize
import creator.album.CreatorAlbumViewModel
import theme.ThemeMode
import navigation.AppNavigator
import navigation.NavigationEvent
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update

/**
 * Covers the generic casts to List<String>, MutableCollection, MutableStateFlow<Boolean>, Pair and
 * the suspend lambda, whose type arguments are not checked at runtime.
 */
@Suppress("UNCHECKED_CAST")
class DraftCollector(
    private val target: Any,
    private val id: Int,
) : FlowCollector<Any?> {

    // 延迟 300ms 后再把可见 id 列表交给目标
    suspend fun emitDelayed(list: List<String>) {
        // Id 0 removes drafts on DraftViewModel; emit reaches the else branch only with id 15,
        // which refreshes stories on UserProfileViewModel.
        when (id) {
            0 -> {
                // No empty check here, so an empty list still waits 300 ms and is passed to
                // removeDrafts.
                delay(300L)
                (target as DraftViewModel).removeDrafts(list)
            }
            else -> {
                // An empty list returns at once, skipping both the delay and the refresh.
                if (list.isEmpty()) {
                    return
                }
                delay(300L)
                (target as UserProfileViewModel).refreshStories(list)
            }
        }
    }

    override suspend fun emit(value: Any?) {
        when (id) {
            0 -> {
                emitDelayed(value as List<String>)
            }
            1 -> {
                (target as MutableCollection<Any?>).add(value)
            }
            2 -> {
                // Events that are neither foreground nor background leave isInteractive unchanged.
                val event = value as AppVisibilityEvent
                val manager = target as AudioFocusManager
                if (event is AppForegroundEvent) {
                    AppLogger.d("AudioFocusManager", "App becomes interactive")
                    manager.isInteractive = true
                } else if (event is AppBackgroundEvent) {
                    AppLogger.d("AudioFocusManager", "App becomes non-interactive")
                    manager.isInteractive = false
                }
            }
            3 -> {
                val event = value as AppVisibilityEvent
                val player = target as AudioPlayer
                // A playing player is paused and flagged. If it is not playing but a download is
                // active while state is already PLAYING, only the state becomes PAUSED and the
                // flag is set, with no player call.
                if (event is AppBackgroundEvent) {
                    player.isInBackground = true
                    if (player.isPlaying()) {
                        AppLogger.d(player.tag, "App enters background, pausing playback")
                        player.pausedByBackground = true
                        player.pausePlayer()
                    } else {
                        val job = player.downloadJob
                        if (job != null && job.isActive && player.state == PlaybackState.PLAYING) {
                            AppLogger.d(player.tag, "App enters background during download, will not auto-play")
                            player.pausedByBackground = true
                            player.state = PlaybackState.PAUSED
                        }
                    }
                } else if (event is AppForegroundEvent) {
                    // Only playback that the background branch paused is resumed, as tracked by
                    // pausedByBackground. While the download job is still active, PLAYING is
                    // restored as state instead of calling resume().
                    player.isInBackground = false
                    if (player.pausedByBackground) {
                        AppLogger.d(player.tag, "App enters foreground, resuming playback")
                        player.pausedByBackground = false
                        val job = player.downloadJob
                        if (job != null && job.isActive) {
                            player.state = PlaybackState.PLAYING
                        } else {
                            player.resume()
                        }
                    }
                }
            }
            // Each value goes to the target suspend lambda, and the flow waits until the lambda
            // returns.
            4 -> {
                (target as suspend (Any?) -> Unit).invoke(value)
            }
            5 -> {
                val index = value as Int
                (target as DubbingEditViewModel)._uiState.update { it.copy(selectedIndex = index) }
            }
            6 -> {
                // Only values below 8 trigger loadMore(true): 5 loads more, while 8 or above does
                // nothing.
                if ((value as Int) < 8) {
                    (target as VoicePageViewModel).loadMore(true)
                }
            }
            7 -> {
                // Every sheet value other than SheetHidden sets the flag to true.
                val sheetValue = value as SheetValue2
                (target as MutableStateFlow<Boolean>).value = sheetValue != SheetHidden
            }
            8 -> {
                // The new width and height replace the grid size, and the current spacing is kept.
                // For example, (3, 4) with spacing s gives AlbumGridSize(3, 4, s).
                val (width, height) = value as Pair<Int, Int>
                val state = (target as CreatorAlbumViewModel)._uiState
                val current = state.value.gridSize
                val gridSize = AlbumGridSize(width, height, current.spacing)
                state.update { it.copy(gridSize = gridSize) }
            }
            9 -> {
                val state = value as CommentUiState
                // Position is reported only when media is present, and negative positions clamp to
                // 0, so -200 ms is sent as 0.
                if (state.media != null) {
                    (target as CommentViewModel).onPositionChanged?.invoke(
                        state.positionMs.coerceAtLeast(0L).toInt()
                    )
                }
            }
            10 -> {
                val viewModel = target as BrinoNexCardViewModel
                when (value as LocalVideoSaveEvent) {
                    is LocalVideoSaveEvent.Completed -> viewModel.startLocalVideoSaveCompleting()
                    is LocalVideoSaveEvent.Cleared -> viewModel.clearLocalVideoSaveState()
                }
            }
            11 -> {
                (target as AppNavigator).navigate(value as NavigationEvent)
            }
            12 -> {
                // isGenerating is true only while generateStatus equals STATUS_START; any other
                // status clears it.
                val state = value as ZendaRioUiState
                (target as CreatorRecoverViewModel).isGenerating.value = state.generateStatus == TaskStatus.STATUS_START
            }
            // The emitted value is ignored, and each emission jumps the list back to its first
            // item without animation.
            13 -> {
                (target as LazyListState).scrollToItem(0)
            }
            14 -> {
                // Only DARK gives a dark theme; FOLLOW_SYSTEM is treated like LIGHT here.
                val isDark = when (value as ThemeMode) {
                    ThemeMode.DARK -> true
                    ThemeMode.LIGHT, ThemeMode.FOLLOW_SYSTEM -> false
                }
                (target as SettingsFlowHolder).state.update { it.copy(isDarkTheme = isDark) }
            }
            // Shares emitDelayed with id 0, but because id is 15 it takes the UserProfileViewModel
            // branch there.
            15 -> {
                emitDelayed(value as List<String>)
            }
            else -> {
                // The cast only asserts the event type and throws for anything else; the event's
                // content is never read.
                value as LoginSuccessEvent
                (target as PointsViewModel).refresh()
            }
        }
    }
}
