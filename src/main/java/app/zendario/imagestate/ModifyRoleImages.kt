@file:JvmName("ModifyRoleImagesKt")

package app.zendario.imagestate

import androidx.compose.runtime.State

// The role images dialog's small callbacks (MappingLambda kinds 0-2, LoadLambda kind 0).

/** The selected index is kept as it is. */
fun identityIntNoop(index: Int): Int = index

/** The default preview-list callback; nothing to do. */
fun onPreviewListChanged(list: List<*>): Any = Unit

/** The default preview project-id callback; nothing to do. */
fun onPreviewProjectIdChanged(projectId: String): Any = Unit

/** Reports the delete-avatar confirm popup as shown (popup_show). */
fun trackDeletePopupShown(
    onTrackEvent: ((String, Map<String, Any>) -> Unit)?,
    projectId: String,
    imageSource: Int,
    imageCdnPath: String?,
    uiState: State<ModifyRoleState>,
): Any {
    onTrackEvent?.invoke(
        "popup_show",
        buildMap {
            put("popup_type", "delete_avatar")
            put("avatar_id", uiState.value.name)
            put("project_id", projectId)
            put("avatar_image_source", imageSource)
            if (imageCdnPath != null) {
                put("avatar_img_id", imageCdnPath)
            }
        }
    )
    return Unit
}
