/*
 * Runs when the nickname edit panel shows. It stores three callbacks on the view model, replacing
 * any from an earlier showing. Then it reports edit_profile_panel_show with the stored name and
 * whether the name and avatar URL are empty.
 */
package app.profile.nick

import androidx.compose.runtime.State
import app.analytics2.AppLogEventBuilder

/**
 * 昵称编辑面板展示时执行：把回调交给 ViewModel，并上报 edit_profile_panel_show 埋点。
 */
internal suspend fun NickEditPanelShowLambda(
    viewModel: NickNameEditViewModel,
    onModifySuccess: (Any?, Any?) -> Unit,
    navigateToAlbumPicker: (Any?) -> Unit,
    navigateToAvatarCrop: (Any?) -> Unit,
    nickNameState: State<NickNameEditUiState>,
) {
    viewModel.saveCallback = onModifySuccess
    viewModel.avatarPickedCallback = navigateToAlbumPicker
    viewModel.nickNameCallback = navigateToAvatarCrop
    val event = AppLogEventBuilder.create("edit_profile_panel_show", "current_page", "mine")
    event.putString("user_name", nickNameUiState(nickNameState).nickName)
    // An empty stored name or avatar URL is reported as the default.
    event.putBoolean("is_default_name", nickNameUiState(nickNameState).nickName.isEmpty())
    event.putBoolean("is_default_avatar", nickNameUiState(nickNameState).avatarUrl.isEmpty())
    event.reportAsync()
}
