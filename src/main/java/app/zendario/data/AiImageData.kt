package app.zendario.data

import com.callelor.moment.common.bean.user.ImageInfo
import com.callelor.moment.home.HomeStringIds

/** What a generated picture card is doing; labelKey is the text shown over its halo. */
enum class EditMode(val labelKey: Int) {
    /** A finished picture: its actions are available. */
    NONE(HomeStringIds.home_ai_pic_waiting),
    GENERATE(HomeStringIds.home_ai_pic_generating),
    MODIFY(HomeStringIds.home_ai_pic_modifying),
    WAITING(HomeStringIds.home_ai_pic_waiting),
    ERROR(HomeStringIds.home_ai_pic_failed),
}

/**
 * One picture of the generated story. It is pending (a loading card) from action 207 until its url
 * arrives with 208/209/216; [imageInfo] is the server's image as last received.
 */
data class AiImageData(
    val clientId: String = "",
    val url: String? = null,
    val imageInfo: ImageInfo? = null,
    val referenceUrl: String? = null,
    val prompt: String? = null,
    val editMode: EditMode = EditMode.NONE,
    val isRegenerating: Boolean = false,
    val isPending: Boolean = false,
    val errorMessage: String? = null,
    val selected: Boolean = false,
    val count: Int = 0,
    /** Saved to the album; a saved picture is no longer edited. */
    val isSaved: Boolean = false,
) {
    val mode: EditMode get() = if (errorMessage != null) EditMode.ERROR else editMode

    /** [url] and the server image's theme color, as the creator's cover update reads them. */
    val imagePath: String? get() = url
    val theme: String? get() = imageInfo?.themeColor

    /** A blurred picture is locked until the story is unlocked with points. */
    val locked: Boolean? get() = imageInfo?.isBlur

    /** The halo animation runs while the picture is being made or remade. */
    val hasHalo: Boolean get() = isPending || isRegenerating

    /** [selected] as the Java code reads it (AllItemsCheckAction, AnyItemCheckAction, ChatActionDispatch). */
    @JvmField
    val checked: Boolean = selected
}
