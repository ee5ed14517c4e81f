package app.messagetypes

import app.zendario.data.AiImageData
import app.zendario.data.EditMode
import com.callelor.moment.home.page.data.ImageData

/** One page of the creator's pager: a generated picture, or the user's own photo. */
data class MellaZoCardState(
    val messageType: MessageType,
    val aiImage: AiImageData? = null,
    val photo: ImageData? = null,
    val isLoading: Boolean = false,
    val isPhotoLoading: Boolean = false,
    val errorMsg: String? = null,
) {
    val isFailed: Boolean get() = errorMsg != null

    /** The picture card's names for [photo] and [aiImage]. */
    val photoData: ImageData? get() = photo

    val imageData: AiImageData? get() = aiImage

    /** [messageType], as the bottom action bar reads it. */
    val type: MessageType get() = messageType

    val editMode: EditMode? get() = aiImage?.editMode

    val showHalo: Boolean get() = isLoading || aiImage?.isRegenerating == true

    /** A photo page without a photo shows the placeholder card. */
    val showPlaceholder: Boolean get() = photo == null
}
