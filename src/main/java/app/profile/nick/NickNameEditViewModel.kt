package app.profile.nick

import androidx.lifecycle.ViewModel
import app.bridge.AlbumPickerInitParam
import com.callelor.moment.common.bean.user.UserProfile
import com.callelor.moment.common.compose.permission.PermissionProxy
import com.callelor.moment.common.compose.permission.PermissionType
import com.callelor.moment.common.compose.permission.PermissionUtil
import com.callelor.moment.home.page.userprofile.api.UserProfileApi
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * Holds the nickname and avatar drafts. Every draft update is mirrored into uiState, so the screen
 * shows the unsaved values.
 */
class NickNameEditViewModel: ViewModel(){

    private val userProfileApi: UserProfileApi = UserProfileApi.getInstance()

    val mutableUiState = MutableStateFlow(NickNameEditUiState())
    val uiState: StateFlow<NickNameEditUiState> = mutableUiState.asStateFlow()

    // callback
    var saveCallback: ((nickName: String, userProfile: UserProfile) -> Unit)? = null
    var avatarPickedCallback: ((AlbumPickerInitParam) -> Unit)? = null
    var nickNameCallback: ((UserProfile) -> Unit)? = null

    // datas
    var userProfile: UserProfile? = null
    var nickNameDraft: String? = null
    var avatarUrlDraft: String? = null

    fun updateAvatarUrlDraft(avatarUrl: String) {
        avatarUrlDraft = avatarUrl
        updateUiState(uiState.value.copy(avatarUrl = avatarUrlDraft ?: ""))
    }

    fun updateNickNameDraft(nickName: String) {
        this.nickNameDraft = nickName
        updateUiState(uiState.value.copy(nickName = nickNameDraft ?: ""))
    }

    fun handleAvatarClicked() {
        if(!PermissionProxy.hasPermissions(PermissionType.PARTIAL_READ_STORAGE)){
            // the permission is checked again once the request returns
            PermissionUtil.requestStorage({
                // Re-entering checks the permission again. If it is granted, the picker opens; if
                // it is still missing, another request is made.
                handleAvatarClicked()
            })
        }else {
            pickAvatar()
        }
    }

    fun pickAvatar() {
        val initParam = AlbumPickerInitParam(
            source = "mine",
            imageSelectedAction = this::selectedCallback,
        )
        // If the host has not set avatarPickedCallback, the click does nothing.
        avatarPickedCallback?.invoke(initParam)
    }

    /**
     * The picked image URL becomes both the avatar draft and the displayed avatar.
     */
    private fun selectedCallback(url: String){
        updateAvatarUrlDraft(url)
    }

    private fun updateUiState(newState: NickNameEditUiState) {
        mutableUiState.value = newState
    }

}
