/*
 * Gson-mapped header configuration for the creator album: three button configs, photo-mode strings
 * and a slogan flag, all nullable.
 */
package creator.config

import com.google.gson.annotations.SerializedName

/**
 * Mapping follows the SerializedName keys, not property names: photoModeTitle reads
 * photo_mode_text_v2, photoButton reads photo_submit_button.
 */
data class CreatorAlbumHeadData(
    @SerializedName("text_only_submit_button") val textOnlySubmitButton: ButtonConfig? = null,
    @SerializedName("capture_image_button") val captureImageButton: ButtonConfig? = null,
    @SerializedName("photo_mode_text") val photoModeText: String? = null,
    @SerializedName("photo_submit_button") val photoButton: ButtonConfig? = null,
    @SerializedName("photo_mode_text_v2") val photoModeTitle: String? = null,
    @SerializedName("show_slogan") val showSlogan: Boolean? = null
)
