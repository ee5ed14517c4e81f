@file:JvmName("ModifyRoleImagesKt")

package app.zendario.imagestate

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.unit.dp
import app.bridge.AlbumPickerInitParam
import role.crop.RoleCropInitParam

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

/** The dialog sheet's AnimatedVisibility body (AnimatedContentLambda kind 0): [ModifyRoleSheetContent]. */
@Suppress("UNCHECKED_CAST", "UNUSED_PARAMETER")
fun renderDialogContent(
    effectiveImeVisible: Boolean,
    focusManager: FocusManager,
    galleryAlpha: Float,
    viewModel: ModifyRoleViewModel,
    onTrackEvent: ((String, Map<String, Any>) -> Unit)?,
    uiStateRef: State<ModifyRoleState>,
    projectId: String,
    modifyRoleData: ModifyRoleData,
    dismissRequest: MutableState<Boolean>,
    onAnalytics: ((AlbumPickerInitParam) -> Unit)?,
    onSelectImage: ((RoleCropInitParam) -> Unit)?,
    deleteConfirm: MutableState<Boolean>,
    galleryHeight: Float,
    scope: AnimatedVisibilityScope,
    composer: Composer,
    changed: Int,
): Any {
    val body: @Composable () -> Unit = {
        ModifyRoleSheetContent(
            effectiveImeVisible, focusManager, galleryAlpha, viewModel, onTrackEvent, uiStateRef.value, projectId, modifyRoleData, dismissRequest,
            { launchAlbumPicker(onAnalytics, onSelectImage, viewModel, projectId, uiStateRef) }, deleteConfirm, galleryHeight.dp
        )
    }
    (body as (Composer, Int) -> Unit)(composer, changed or 1)
    return Unit
}
