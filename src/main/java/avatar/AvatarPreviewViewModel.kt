package avatar

import androidx.lifecycle.ViewModel
import app.profile.OwnershipType
import kotlinx.coroutines.flow.MutableStateFlow

/** State of the avatar preview page: the avatar shown and whose profile it belongs to. */
data class AvatarPreviewUiState(
    val avatarUrl: String = "",
    val userProfileType: OwnershipType? = null,
)

/** The avatar preview page's state and its ways out to the avatar crop and the album picker. */
class AvatarPreviewViewModel : ViewModel() {
    val uiState = MutableStateFlow(AvatarPreviewUiState())
    var navigateToAvatarCrop: ((String) -> Unit)? = null
    var navigateToAlbumPicker: ((String) -> Unit)? = null
}
