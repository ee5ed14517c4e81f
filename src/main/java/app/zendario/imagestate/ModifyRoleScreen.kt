@file:JvmName("ModifyRoleScreenKt")

package app.zendario.imagestate

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.lifecycle.viewModelScope
import com.callelor.moment.home.R as Resource
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import app.locale.LocaleStrings.getString
import zendario.state.ItemType

/** The selection row's no-image tile, selected while the current choice is NoImage. */
@Composable
fun NoImageSelectionItem(selectImageType: ImageSource, enabled: Boolean, onNoImageClick: () -> Unit, scope: LazyItemScope): Unit? {
    GalleryNoImageOption(isSelected = selectImageType == NoImage, enabled = enabled, onClick = onNoImageClick)
    return Unit
}

/**
 * The role editor's done button (ComposeThunk case 6): the click is reported, and an image change
 * too; the name and image are checked, and the role is saved when they pass.
 */
fun onSaveRole(
    onTrackEvent: ((String, Map<String, Any>) -> Unit)?,
    modifyRoleData: ModifyRoleData,
    viewModel: ModifyRoleViewModel,
    projectId: String,
    uiStateRef: State<ModifyRoleState>,
): Any {
    val uiState = uiStateRef.value
    fun buildTrackingParams(clickName: String? = null, extraParams: Map<String, Any> = emptyMap()): Map<String, Any> =
        avatarPanelParams(uiState, projectId, clickName, extraParams)

    onTrackEvent?.invoke("avatar_panel_click", buildTrackingParams("complete"))
    val originalImage = modifyRoleData.role.image
    val originalPath = originalImage?.path ?: ""
    val newPath = uiState.roleImage.path
    val isNoImage = uiState.selection == NoImage
    if (isNoImage && originalPath.isNotEmpty() ||
        !isNoImage && originalPath.isEmpty() && newPath.isNotEmpty() ||
        !isNoImage && originalPath != newPath && newPath.isNotEmpty()
    ) {
        // 1: image added, 2: image replaced, 3: image removed
        val updateType = if (isNoImage) {
            "3"
        } else if (originalPath.isEmpty() && newPath.isNotEmpty()) {
            "1"
        } else {
            "2"
        }
        // This update event is sent only when the image actually changes, and
        // before validation, so it fires even if the save is then rejected.
        // For example, no original image and a new path gives update_type 1.
        val updateParams = buildMap<String, Any> {
            put("avatar_id", uiState.name)
            put("update_type", updateType)
            put("project_id", projectId)
            if (!isNoImage) {
                // Saved images always report 10, and a style falls back to 10
                // when its index is out of range.
                val imageSource = when (val selection = uiState.selection) {
                    is ImageSource.SavedImage -> 10
                    is ImageSource.StyleImage ->
                        uiState.styles.getOrNull(selection.index)?.imageSource ?: 10
                    else -> 10
                }
                put("avatar_image_source", imageSource)
                uiState.roleImage.cdnPath.takeIf { it.isNotBlank() }?.let {
                    put("avatar_img_id", it)
                }
            } else {
                // With no image, both fields are sent as empty strings rather
                // than left out.
                put("avatar_img_id", "")
                put("avatar_image_source", "")
            }
            if (originalPath.isNotEmpty()) {
                // The old source is reported only when its code is non-zero.
                modifyRoleData.role.roleSource.code.takeIf { it != 0 }?.let {
                    put("old_avatar_image_source", it)
                }
                originalImage?.cdnPath?.takeIf { it.isNotBlank() }?.let {
                    put("old_avatar_img_id", it)
                }
            }
        }
        onTrackEvent?.invoke("update_avatar_image", updateParams)
    }

    val stateFlow = viewModel._state
    if (!stateFlow.value.isSaving) {
        if (stateFlow.value.name.isEmpty()) {
            stateFlow.update {
                it.copy(errorMessage = getString(Resource.string.home_ai_role_name_required_input))
            }
        } else if (stateFlow.value.name.length > 20) {
            stateFlow.update {
                it.copy(errorMessage = getString(Resource.string.home_ai_role_name_too_long))
            }
        } else {
            // Names of the other roles, excluding the one being edited
            val isDuplicate = viewModel.modifyRoleData?.roles
                ?.filterIndexed { index, role ->
                    role.type == ItemType.TYPE_ROLE && viewModel.modifyRoleData?.index != index
                }
                ?.map { it.name }
                ?.contains(stateFlow.value.name)
            // A null result, when there is no role data, counts as not a
            // duplicate. The match is exact and case-sensitive, and roles of
            // other types are ignored.
            if (isDuplicate == true) {
                stateFlow.update {
                    it.copy(errorMessage = getString(Resource.string.home_ai_role_name_duplicate))
                }
            } else if (stateFlow.value.selection != NoImage &&
                stateFlow.value.roleImage.path.isEmpty()
            ) {
                stateFlow.update {
                    it.copy(errorMessage = getString(Resource.string.home_ai_role_photo_required))
                }
            } else {
                // isSaving is set before launching the save, so a tap arriving
                // before the coroutine runs hits the guard above.
                stateFlow.update { it.copy(isSaving = true) }
                viewModel.viewModelScope.launch {
                    viewModel.save()
                }
            }
        }
    }
    return Unit
}
