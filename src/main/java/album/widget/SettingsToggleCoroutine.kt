/*
 * Runs one of four suspend behaviours chosen by kind: a delayed callback for a folder that has not
 * loaded, a visibility request through a comment view model's api, a float animation followed by a
 * completion callback, or a smart-recommend settings update with toast feedback and rollback. Each
 * branch casts subject, callback and text to its own expected types, so a mismatched subject
 * throws ClassCastException. Only kind 1 returns the api result; every other kind returns Unit.
 */
package album.widget

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.tween
import com.callelor.moment.common.bean.base.isSuccess
import com.callelor.moment.common.bean.base.responseMsg
import com.callelor.moment.common.bean.setting.UserSettingsRequest
import com.callelor.moment.home.HomeStringIds
import gallery.AlbumFolder
import gallery.ImageLoadState
import app.locale.LocaleStrings
import app.comment2.CommentViewModel
import app.settings.account.AccountSettingsViewModel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.update
import errors.ErrorMessages
import comment.UserInputVisibleRequest
import ui.toast.ToastUtils

// Runs one of several coroutine bodies, selected by kind.
class SettingsToggleCoroutine(
    val kind: Int,
    val enabled: Boolean,
    val subject: Any?,
    val callback: Any?,
    val text: String?
) {
    suspend fun run(): Any? {
        when (kind) {
            0 -> {
                val folder = subject as AlbumFolder
                // The callback fires only when the folder is not yet Loaded and enabled is false;
                // in any other case this branch does nothing.
                if (folder.mutableState.value !is ImageLoadState.Loaded && !enabled) {
                    // short wait before invoking the callback
                    delay(200)
                    (callback as (AlbumFolder) -> Unit)(folder)
                }
            }
            1 -> {
                val vm = subject as CommentViewModel
                // The text field must be non-null here, and the api result is returned directly
                // instead of falling through to Unit.
                return vm.api.setUserInputVisible(UserInputVisibleRequest(text as String, enabled))
            }
            2 -> {
                val animatable = subject as Animatable<Float, AnimationVector1D>
                val onComplete = callback as () -> Unit
                // The catch means onComplete runs whether the animation finishes or throws, for
                // example when animateTo is cancelled because another animation interrupts it.
                try {
                    if (enabled) {
                        animatable.animateTo(
                            targetValue = 1f,
                            animationSpec = tween(durationMillis = 900, easing = LinearEasing)
                        )
                    } else {
                        // The disabled path dips to 0.7 over 1600 ms and then returns to 1 over
                        // 400 ms, which takes 2000 ms in total. The enabled path takes 900 ms.
                        animatable.animateTo(
                            targetValue = 0.7f,
                            animationSpec = tween(durationMillis = 1600, easing = LinearEasing)
                        )
                        animatable.animateTo(
                            targetValue = 1f,
                            animationSpec = tween(durationMillis = 400, easing = LinearEasing)
                        )
                    }
                    onComplete()
                } catch (e: Exception) {
                    onComplete()
                }
            }
            else -> {
                val viewModel = subject as AccountSettingsViewModel
                toggleRecommend(viewModel)
            }
        }
        return Unit
    }

    private suspend fun toggleRecommend(
        viewModel: AccountSettingsViewModel
    ) {
        try {
            val request = UserSettingsRequest(enableSmartRecommend = enabled)
            // A non-success response and a thrown exception both show a toast and then roll the
            // state back through updateRecommend.
            val response = viewModel.settingsRepository.updateSettings(request)
            if (response.isSuccess()) {
                val successMsg = if (enabled) {
                    LocaleStrings.getString(HomeStringIds.home_account_personalized_enabled)
                } else {
                    LocaleStrings.getString(HomeStringIds.home_account_personalized_disabled)
                }
                ToastUtils.shortToast(successMsg)
            } else {
                ToastUtils.shortToast(response.responseMsg())
                updateRecommend(viewModel)
            }
        } catch (e: Exception) {
            val errorMsg = ErrorMessages.unknownError()
            ToastUtils.shortToast(errorMsg)
            updateRecommend(viewModel)
        }
    }

    // Puts the toggle back to its previous value in the settings state.
    private fun updateRecommend(viewModel: AccountSettingsViewModel) {
        viewModel.mutableSettings.update {
            // This stores the opposite of the requested value. For example, a failed request to
            // enable leaves personalizedEnabled false.
            it.copy(personalizedEnabled = !enabled)
        }
    }
}
