package album

import com.callelor.moment.home.page.data.ImageData

/**
 * UI state of the album picker.
 */
data class AlbumPickerUiState(
    val hasPermission: Boolean = false,
    val cameraEnabled: Boolean = false,
    val multiSelect: Boolean = false,
    val selectedImages: List<ImageData> = emptyList(),
    val maxSelectCount: Int = 1
)
