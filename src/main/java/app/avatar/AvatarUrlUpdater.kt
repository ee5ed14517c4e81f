/*
 * Applies an avatar URL after a save according to its mode. Mode 0 clears the saving flag, writes
 * the URL into the nickname editor's draft and state, hides its avatar camera and navigates to the
 * own profile. Any other mode only clears the flag and shows a toast.
 */
package app.avatar

import kotlinx.coroutines.flow.update
import ui.toast.ToastUtils

class AvatarUrlUpdater(private val mode: Int, private val viewModel: AvatarCropViewModel, private val avatarUrl: String) {
    fun run() {
        when (mode) {
            0 -> {
                viewModel.mutableUiState.update { it.copy(showSaveLoading = false) }
                val meViewModel = viewModel.meViewModelLazy.value
                meViewModel.nickNameEditViewModel.avatarUrlDraft = avatarUrl
                meViewModel.nickNameEditViewModel.mutableUiState.update { currentUiState ->
                    currentUiState.copy(
                        showAvatarCamera = false,
                        avatarUrl = avatarUrl
                    )
                }
                viewModel.navigateToMineProfile?.invoke()
            }
            else -> {
                viewModel.mutableUiState.update { it.copy(showSaveLoading = false) }
                ToastUtils.shortToast(avatarUrl)
            }
        }
    }
}
