package app.avatar

import android.graphics.Bitmap
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.bridge.AvatarCropInitParam
import app.main.MainViewModels
import com.callelor.moment.common.upload.ImageUploader
import com.callelor.moment.home.page.userprofile.api.UserProfileApi
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import upload.AvatarUploadInfo

class AvatarCropViewModel : ViewModel() {

    private val uploader = ImageUploader()
    private val profileApi: UserProfileApi = UserProfileApi.getInstance()
    /**
     * Lazy, so the shared view models are looked up only on first use, not when this one is
     * created.
     */
    val mineViewModelLazy = lazy { MainViewModels.getMineProfileViewModel() }
    val meViewModelLazy = lazy { MainViewModels.getSyncViewModel() }

    val mutableUiState = MutableStateFlow(AvatarCropUiState())
    val uiState: StateFlow<AvatarCropUiState> = mutableUiState.asStateFlow()

    /**
     * Null until the initializer copies the bitmap from the init param; the screen renders nothing
     * meanwhile.
     */
    val mutableCroppedBitmap = MutableStateFlow<Bitmap?>(null)
    val croppedBitmap: StateFlow<Bitmap?> = mutableCroppedBitmap.asStateFlow()

    /**
     * Set by the initializer after creation, because viewModel() builds this class with no
     * arguments.
     */
    var profile: AvatarCropInitParam? = null
    var navigateToMineProfile: (() -> Unit)? = null

    private fun updateAvatar(avatarUrl: String, uploadInfo: AvatarUploadInfo) {
        viewModelScope.launch {
            // Mode 0 selects the success path of AvatarUrlUpdater.
            AvatarUrlUpdater(0, this@AvatarCropViewModel, avatarUrl).run()
        }
    }

    companion object {
        private const val TAG = "AvatarCropViewModel"
    }
}
