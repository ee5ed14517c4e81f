/*
 * Backs the nickname and avatar edit panel: drafts go into one StateFlow of NikeNameEditUiState,
 * and one-shot navigation and success signals go through a SharedFlow. An avatar click checks
 * storage permission, then opens the album picker, either through the host's callback or through
 * an event. The first picked image is sent on to the cropper, whose resulting URL comes back
 * through updateAvatarUrlDraft. Saving reads that avatar from the UI state rather than from
 * avatarUrlDraft, so the two must be kept in step.
 */
package app.profile.nick

import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.text.input.TextFieldValue
import androidx.lifecycle.ViewModel
import app.bridge.AlbumPickerInitParam
import app.bridge.AvatarCropInitParam
import app.bridge.StoryAction
import app.moment.feed.SuspendActionLambda
import com.callelor.moment.common.bean.base.isSuccess
import com.callelor.moment.common.bean.base.responseMsg
import com.callelor.moment.common.bean.user.ModifyProfileRequest
import com.callelor.moment.home.page.data.ImageData
import errors.ErrorMessages
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.update
import com.callelor.moment.common.bean.user.UserProfile
import com.callelor.moment.common.compose.permission.PermissionProxy
import com.callelor.moment.common.compose.permission.PermissionType
import com.callelor.moment.common.compose.permission.PermissionUtil
import com.callelor.moment.home.page.userprofile.api.UserProfileApi
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

class NickNameEditViewModel: ViewModel(){

    private val userProfileApi: UserProfileApi = UserProfileApi.userProfileApi

    /**
     * Exposed mutable, so outside code can write state directly; uiState is the read-only view of
     * this same flow.
     */
    val mutableUiState = MutableStateFlow(NikeNameEditUiState())
    val uiState: StateFlow<NikeNameEditUiState> = mutableUiState.asStateFlow()

    /**
     * With no replay, events emitted while nothing collects are dropped; the four extra slots let
     * tryEmit succeed without suspending while collectors lag.
     */
    private val mutableEvent = MutableSharedFlow<NickNameEditEvent>(extraBufferCapacity = 4)
    val event: SharedFlow<NickNameEditEvent> = mutableEvent.asSharedFlow()

    // callback
    var saveCallback: ((nickName: String, userProfile: UserProfile) -> Unit)? = null
    /**
     * When set, pickAvatar hands the picker parameters here and emits no NavigateToAlbumPicker
     * event.
     */
    var avatarPickedCallback: ((AlbumPickerInitParam) -> Unit)? = null
    /**
     * Only its nullness is checked in this class: non-null sends a picked image through
     * SuspendActionLambda instead of the NavigateToAvatarCrop event.
     */
    var nickNameCallback: ((AvatarCropInitParam) -> Unit)? = null

    // datas
    var userProfile: UserProfile? = null
    /**
     * Written only by updateNickNameDraft; saveNickName takes its name as a parameter and does not
     * read this.
     */
    var nickNameDraft: String? = null
    var avatarUrlDraft: String? = null

    /**
     * Copies the current state so loading and error fields survive and only avatarUrl changes.
     */
    fun updateAvatarUrlDraft(avatarUrl: String) {
        avatarUrlDraft = avatarUrl
        updateUiState(uiState.value.copy(avatarUrl = avatarUrlDraft ?: ""))
    }

    fun updateNickNameDraft(nickName: String) {
        this.nickNameDraft = nickName
        updateUiState(uiState.value.copy(nickName = nickNameDraft ?: ""))
    }

    fun onNickNameChange(nickName: String) {
        updateNickNameDraft(nickName)
    }

    fun onAvatarClick() {
        handleAvatarClicked()
    }

    fun clearError() {
        mutableUiState.update { it.copy(errorMsg = null) }
    }

    /**
     * 保存昵称与头像（PUT users/profile），头像取当前草稿。NickEditConfirmClick 校验后经
     * BackgroundTaskLambda 调用。
     */
    internal suspend fun saveNickName(nickName: String) {
        // An empty avatar becomes null in the request, e.g. "" gives avatar = null, so only a
        // non-empty draft is sent.
        val avatarUrl = mutableUiState.value.avatarUrl
        try {
            val response = userProfileApi.updateProfile(ModifyProfileRequest(nickname = nickName, avatar = avatarUrl.ifEmpty { null }))
            if (response.isSuccess) {
                // On success the saved name replaces the shown one before ModifySuccess is
                // emitted, so a collector reacting to the event already sees it.
                mutableUiState.update { it.copy(isLoading = false, nickName = nickName) }
                mutableEvent.emit(NickNameEditEvent.ModifySuccess)
            } else {
                // This method only ever clears isLoading, on every path; it never sets it.
                mutableUiState.update { it.copy(isLoading = false, errorMsg = response.responseMsg()) }
            }
        } catch (e: Exception) {
            // Any thrown exception ends up as the generic network message, not the server's text.
            mutableUiState.update { it.copy(isLoading = false, errorMsg = ErrorMessages.networkError()) }
        }
    }

    /** Confirms [nickName] with [avatarUrl] as the shown avatar through [NickEditConfirmClick]: report, check, then save. */
    fun modifyNickName(nickName: String, avatarUrl: String) =
        NickEditConfirmClick(this, mutableStateOf(uiState.value.copy(avatarUrl = avatarUrl)), mutableStateOf(TextFieldValue(nickName)))()

    fun handleAvatarClicked() {
        if(!PermissionProxy.hasPermissions(PermissionType.PARTIAL_READ_STORAGE)){
            // the permission is checked again once the request returns
            PermissionUtil.requestStorage({
                handleAvatarClicked()
            })
        }else {
            pickAvatar()
        }
    }

    /**
     * Tagged with source "mine"; the picker reports picks through the bound selectedCallback.
     */
    fun pickAvatar() {
        val initParam = AlbumPickerInitParam(
            source = "mine",
            imageSelectedAction = this::selectedCallback,
        )
        // A host that set avatarPickedCallback opens the picker itself; otherwise the dialog does.
        if (avatarPickedCallback == null) mutableEvent.tryEmit(NickNameEditEvent.NavigateToAlbumPicker(initParam))
        avatarPickedCallback?.invoke(initParam)
    }

    /**
     * The first picked image goes to the cropper, which uploads it and hands the URL back as the
     * avatar draft (ACTION_GET_CROP_URL): through the host's callback (SuspendActionLambda case 8),
     * which works while the picker covers the dialog, else as an event. False keeps the picker from
     * notifying.
     */
    private fun selectedCallback(images: List<ImageData>): Boolean {
        // An empty selection does nothing.
        val image = images.firstOrNull() ?: return false
        if (nickNameCallback != null) {
            SuspendActionLambda(this, image, null, 8).invokeSuspend(Result.success(Unit))
        } else {
            mutableEvent.tryEmit(
                NickNameEditEvent.NavigateToAvatarCrop(AvatarCropInitParam("mine", image, StoryAction.ACTION_GET_CROP_URL))
            )
        }
        return false
    }

    /**
     * Replaces the whole state, unlike the update calls elsewhere.
     */
    private fun updateUiState(newState: NikeNameEditUiState) {
        mutableUiState.value = newState
    }

}
