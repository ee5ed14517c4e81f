/*
 * Holds whether the cropper shows its saving indicator, which starts off.
 */
package app.avatar

data class AvatarCropUiState(
    val showSaveLoading: Boolean = false
)
