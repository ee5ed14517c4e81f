/*
 * Runs one of five small tasks chosen by taskId as a suspend function that takes a coroutine
 * scope. The untyped payload and callback are cast to whatever types the chosen task needs, and
 * the meaning of flag changes with the task. The companion constants give the task ids. The
 * extension at the end launches a task as a coroutine.
 */
package app.audio

import android.app.Activity
import android.media.MediaPlayer
import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.MutableFloatState
import app.zendario.settlePagerToNearestPagerItem
import app.locale.LocaleStrings
import app.profile.UserProfileUiState
import app.profile.UserProfileViewModel
import com.callelor.moment.home.HomeStringIds
import com.callelor.moment.home.page.zendario.customstyle.data.CustomStyleDraft
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.update
import flash.maximizeScreenBrightness
import flash.restoreScreenBrightness
import ui.toast.ToastUtils
import logging.AppLogger
import logging.logE
import app.audio.AudioPlayer as MediaAudioPlayer

/**
 * Coroutine body that runs one of several small UI or audio tasks, chosen by [taskId].
 */
class BackgroundTaskLambda(
    val taskId: Int,
    val payload: Any,
    val flag: Boolean,
    val callback: Any
) : suspend (CoroutineScope) -> Any {
    /** The profile error task for [exception], given under the names the profile's exception handler passes it by. */
    constructor(exception: Throwable, viewModel: UserProfileViewModel, isSilentFailure: Boolean) :
        this(LAMBDA_TASK_HANDLE_ERROR, exception, isSilentFailure, viewModel)

    /**
     * Each task returns Unit except media player creation, which returns the new player. If
     * payload or callback has the wrong type for the id, the cast throws ClassCastException.
     */
    override suspend fun invoke(scope: CoroutineScope): Any {
        return when (taskId) {
            LAMBDA_TASK_APPLY_BRIGHTNESS -> {
                val activity = payload as Activity
                @Suppress("UNCHECKED_CAST")
                val targetBrightnessState = callback as MutableFloatState
                // A true flag maximizes the screen brightness and false restores it; both calls
                // get the activity and the float state.
                if (flag) {
                    maximizeScreenBrightness(activity, targetBrightnessState)
                } else {
                    restoreScreenBrightness(activity, targetBrightnessState)
                }
                Unit
            }

            LAMBDA_TASK_NAVIGATE_PAGER -> {
                // With flag false this task does nothing, and the callback is never cast to a
                // scope.
                if (flag) {
                    settlePagerToNearestPagerItem(
                        payload as PagerState,
                        callback as CoroutineScope
                    )
                }
                Unit
            }

            LAMBDA_TASK_HANDLE_REMAINING_COUNT -> {
                val draft = payload as CustomStyleDraft
                // This fires only when exactly one use remains and flag is false. For example, a
                // remainingCount of 2 or 0 shows no toast and leaves the callback unrun.
                if (draft.remainingCount == 1 && !flag) {
                    ToastUtils.shortToast(LocaleStrings.getString(HomeStringIds.home_style_daily_remain_1))
                    (callback as (() -> Unit)).invoke()
                }
                Unit
            }

            LAMBDA_TASK_CREATE_MEDIA_PLAYER -> {
                val path = payload as String
                val audioFile = File(path)
                // Missing, unreadable or zero-length files are rejected before any player is
                // built. The callback is cast to the audio player here only to get its log tag.
                if (!audioFile.exists() || !audioFile.canRead() || audioFile.length() == 0L) {
                    AppLogger.log(
                        (callback as MediaAudioPlayer).tag,
                        "Invalid audio file: exists=${audioFile.exists()}, canRead=${audioFile.canRead()}, " +
                                "size=${audioFile.length()}, path=$path"
                    )
                    throw IllegalArgumentException("Invalid audio file: $path")
                }
                // If setDataSource or setting the loop mode throws, the player is released before
                // the rethrow. The returned player has a data source but has not been prepared
                // here, and it loops when flag is true.
                MediaPlayer().apply {
                    try {
                        setDataSource(path)
                        isLooping = flag
                    } catch (exception: Exception) {
                        release()
                        throw exception
                    }
                }
            }

            // Every other task id reports a profile error.
            else -> {
                // Any id without its own branch lands here, including LAMBDA_TASK_HANDLE_ERROR.
                // The old UI state is replaced by a fresh one with only isErrorPage set from flag,
                // so none of its other fields carry over.
                val throwable = payload as Throwable
                logE("UserProfileViewModel error: ${throwable.message}")
                (callback as UserProfileViewModel).mutableUiState.update { oldState ->
                    UserProfileUiState(isErrorPage = flag)
                }
                Unit
            }
        }
    }

    /**
     * The secondary constructor always picks id 4.
     */
    companion object {
        const val LAMBDA_TASK_CREATE_MEDIA_PLAYER: Int = 0
        const val LAMBDA_TASK_APPLY_BRIGHTNESS: Int = 1
        const val LAMBDA_TASK_NAVIGATE_PAGER: Int = 2
        const val LAMBDA_TASK_HANDLE_REMAINING_COUNT: Int = 3
        const val LAMBDA_TASK_HANDLE_ERROR: Int = 4
    }
}

/** Launches [block] in this scope, discarding its result, as the profile's exception handler starts it. */
fun CoroutineScope.launch(block: BackgroundTaskLambda): Job = launch { block(this) }
