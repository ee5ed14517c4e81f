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
) {
    /** Where the chosen image comes from (the view model's name for [selection]). */
    val imageSource: ImageSource get() = selection

    /** The role's saved images (the view model's name for [savedImages]). */
    val images: List<ImageData> get() = savedImages

    /** The art-style images (the view model's name for [styles]). */
    val artStyles: List<StyleImageItem> get() = styles

    /** The message to toast (the toast effect's name for [errorMessage]). */
    val toastMessage: String? get() = errorMessage
}

/** [ModifyRoleState.copy] under the view model's names for the image fields. */
fun ModifyRoleState.copy(
    roleImage: ImageData = this.roleImage,
    images: List<ImageData> = savedImages,
    imageSource: ImageSource = selection,
): ModifyRoleState = copy(roleImage = roleImage, savedImages = images, selection = imageSource)

/** [ModifyRoleState.copy] under the toast effect's name for [ModifyRoleState.errorMessage]. */
fun ModifyRoleState.copy(toastMessage: String?): ModifyRoleState = copy(errorMessage = toastMessage)
