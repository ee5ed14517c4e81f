package album

import com.callelor.moment.home.page.data.ImageData

/**
 * UI state of the album picker.
 */
data class AlbumPickerUiState(
    val hasFullReadPermission: Boolean = false,
    val showCamera: Boolean = false,
    val useMutiSelectMode: Boolean = false,
    val selectImageList: List<ImageData> = emptyList(),
    val maxSelectCount: Int = 1
)
