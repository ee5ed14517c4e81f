package app.zendario.imagestate

import com.callelor.moment.home.page.data.ImageData
import style.StyleImageItem

/**
 * State of the role editor (ModifyRoleDialog): the name being typed, the chosen image and where it
 * comes from, the role's saved images and art-style images, and the save progress.
 */
data class ModifyRoleState(
    val name: String = "",
    /** The role's character id, set once the server knows the role. */
    val roleId: String? = null,
    val roleImage: ImageData = ImageData(),
    val savedImages: List<ImageData> = emptyList(),
    val styles: List<StyleImageItem> = emptyList(),
    val selection: ImageSource = ImageSource.NewUpload(),
    val isSaving: Boolean = false,
    val isAddingRole: Boolean = false,
    val errorMessage: String? = null,
)
