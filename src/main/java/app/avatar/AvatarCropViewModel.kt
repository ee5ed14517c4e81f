/*
 * Holds the cropper's state as read-only flows over mutable ones that helper classes in this
 * package write directly. updateAvatar sends a URL to the profile API and, on success, pushes it
 * to the Me page's view models. Every outcome of that call clears the saving flag.
 */
package app.avatar

import android.graphics.Bitmap
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.bridge.AvatarCropInitParam
import app.main.MainViewModels
import app.profile.UserProfileViewModel
import userprofile.mine.MeViewModel
import com.callelor.moment.common.upload.ImageUploader
import com.callelor.moment.home.page.userprofile.api.UserProfileApi
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import com.callelor.moment.common.bean.base.isSuccess
import com.callelor.moment.common.bean.base.responseMsg
import com.callelor.moment.common.bean.user.ModifyProfileRequest
import kotlinx.coroutines.flow.update
import ui.toast.ToastUtils
import ui.toast.toastErrorNet

class AvatarCropViewModel : ViewModel() {

    val uploader = ImageUploader()
    private val profileApi: UserProfileApi = UserProfileApi.getInstance()
    /**
     * Lazy, so the main view models are looked up only on first use and then reused for this view
     * model's lifetime.
     */
    val mineViewModelLazy = lazy { MainViewModels.getMineProfileViewModel() }
    val meViewModelLazy = lazy { MainViewModels.getSyncViewModel() }

    /**
     * The mutable flows are public so the initializer and AvatarUrlUpdater can write state, while
     * the screen collects only the read-only views.
     */
    val mutableUiState = MutableStateFlow(AvatarCropUiState())
    val uiState: StateFlow<AvatarCropUiState> = mutableUiState.asStateFlow()

    val mutableCroppedBitmap = MutableStateFlow<Bitmap?>(null)
    val croppedBitmap: StateFlow<Bitmap?> = mutableCroppedBitmap.asStateFlow()

    /**
     * AvatarCropInitializer sets both before it publishes the bitmap, so they stay null until it
     * runs.
     */
    var profile: AvatarCropInitParam? = null
    var navigateToMineProfile: (() -> Unit)? = null

    /**
     * Saves the uploaded avatar on the own profile (PUT users/profile), then shows it on the Me
     * page and runs AvatarUrlUpdater's success path (the nickname editor's avatar, back to the Me
     * page). A failure keeps the cropper open with a toast.
     */
    fun updateAvatar(avatarUrl: String) {
        viewModelScope.launch {
            try {
                val response = profileApi.updateProfile(ModifyProfileRequest(avatar = avatarUrl))
                if (response.isSuccess) {
                    mineViewModelLazy.value.updateAvatar(avatarUrl)
                    AvatarUrlUpdater(0, this@AvatarCropViewModel, avatarUrl).run()
                } else {
                    ToastUtils.shortToast(response.responseMsg())
                }
            } catch (e: Exception) {
                // Any exception thrown by the request or the success steps shows the generic
                // network error toast instead of a server message.
                toastErrorNet()
            } finally {
                // Runs on success, failure and exception alike, so the saving indicator is off
                // once this coroutine ends.
                mutableUiState.update { it.copy(showSaveLoading = false) }
            }
        }
    }

    companion object {
        private const val TAG = "AvatarCropViewModel"

        @JvmStatic fun getMineViewModel(): UserProfileViewModel = MainViewModels.getMineProfileViewModel()

        @JvmStatic fun getMeViewModel(): MeViewModel = MainViewModels.getSyncViewModel()
    }
}
