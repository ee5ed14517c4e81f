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
import android.util.Log
import androidx.compose.runtime.getValue
import com.callelor.moment.home.page.data.ImageData
import kotlinx.coroutines.flow.update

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

// The role dialog's callbacks that ItemClickLambda, StateLambda, IntPairLambda, ActionLambda,
// StateActionLambda, ImageDataLambda and BooleanSwitchLambda run.

/** The name field's change: the trimmed name goes into the dialog's state. */
internal fun setRoleName(viewModel: ModifyRoleViewModel, name: String): Any = viewModel._state.update { state -> state.copy(name = name.trim()) }

/** A picked (or cropped) image becomes the role's image. */
internal fun onImageClicked(viewModel: ModifyRoleViewModel, image: ImageData): Any = viewModel.selectRoleImage(image)

/** The close button: reported, then the dialog is asked to close. */
internal fun trackCloseClick(onTrackEvent: ((String, Map<String, Any>) -> Unit)?, projectId: String, uiState: State<ModifyRoleState>, isDismissRequested: MutableState<Boolean>): Any {
    onTrackEvent?.invoke("avatar_panel_click", avatarPanelParams(uiState.value, projectId, "close"))
    isDismissRequested.value = true
    return Unit
}

/** The image's delete button: reported, then the confirm shows. */
internal fun trackDeleteImage(onTrackEvent: ((String, Map<String, Any>) -> Unit)?, projectId: String, uiState: State<ModifyRoleState>, showDeleteConfirm: MutableState<Boolean>): Any {
    onTrackEvent?.invoke("avatar_panel_click", avatarPanelParams(uiState.value, projectId, "delete_image"))
    showDeleteConfirm.value = true
    return Unit
}

/** A saved image picked in the gallery row (position is its place in the row). */
internal fun trackPickImage(onTrackEvent: ((String, Map<String, Any>) -> Unit)?, viewModel: ModifyRoleViewModel, uiStateRef: State<ModifyRoleState>, projectId: String, index: Int, position: Int): Any {
    fun buildTrackingParams(clickName: String? = null, extraParams: Map<String, Any> = emptyMap()): Map<String, Any> =
        avatarPanelParams(uiStateRef.value, projectId, clickName, extraParams)
    onTrackEvent?.invoke(
        "avatar_panel_click",
        buildTrackingParams("pick_image", mapOf("index" to position + 1))
    )
    val stateFlow = viewModel._state
    val savedImages = stateFlow.value.savedImages
    if (index >= 0 && index < savedImages.size) {
        stateFlow.update {
            it.copy(
                roleImage = savedImages[index],
                selection = ImageSource.SavedImage(index)
            )
        }
    }
    return Unit
}

/** A style's image picked in the gallery row. */
internal fun trackPickStyle(onTrackEvent: ((String, Map<String, Any>) -> Unit)?, viewModel: ModifyRoleViewModel, uiStateRef: State<ModifyRoleState>, projectId: String, index: Int, position: Int): Any {
    val uiState = uiStateRef.value
    fun buildTrackingParams(clickName: String? = null, extraParams: Map<String, Any> = emptyMap()): Map<String, Any> =
        avatarPanelParams(uiState, projectId, clickName, extraParams)

    onTrackEvent?.invoke(
        "avatar_panel_click",
        buildTrackingParams(
            "pick_image",
            mapOf(
                "index" to position + 1,
                "style_name" to (uiState.styles.getOrNull(index)?.quateVik?.style_show_name ?: ""),
                "style_id" to (uiState.styles.getOrNull(index)?.quateVik?.style_id ?: "")
            )
        )
    )
    val stateFlow = viewModel._state
    val style = stateFlow.value.styles.getOrNull(index)
    if (style != null) {
        val styleImage = ModifyRoleViewModel.styleToImageData(style)
        stateFlow.update {
            it.copy(
                roleImage = styleImage,
                selection = ImageSource.StyleImage(index)
            )
        }
    }
    return Unit
}

/** Opens the album for one image: it goes to the crop screen, or straight to the role. */
internal fun launchAlbumPicker(onAnalytics: ((AlbumPickerInitParam) -> Unit)?, onSelectImage: ((RoleCropInitParam) -> Unit)?, viewModel: ModifyRoleViewModel, projectId: String, uiStateRef: State<ModifyRoleState>): Any {
    val uiState by uiStateRef

    // Only the first picked image is used, and an empty list changes nothing. With a crop
    // callback, the role image is set only when cropping returns. Without one, it is set directly.
    // The function returns true whatever was picked.
    fun handleAlbumImageSelected(imageDataList: List<ImageData>): Boolean {
        Log.d("ModifyRoleDialog", "handleAlbumImageSelected called, imageDataList size: " + imageDataList.size)
        val selectedImage = imageDataList.firstOrNull()
        if (selectedImage != null) {
            Log.d("ModifyRoleDialog", "selectedImage path: " + selectedImage.path)
            if (onSelectImage != null) {
                Log.d("ModifyRoleDialog", "navigateToRoleCrop, viewModel hashCode: " + viewModel.hashCode())
                onSelectImage(
                    RoleCropInitParam(
                        imageData = selectedImage,
                        roleName = uiState.name,
                        onCropComplete = { croppedImage: ImageData ->
                            Log.d(
                                "ModifyRoleDialog",
                                "crop callback received, croppedImage path: ${croppedImage.path}, type: ${croppedImage.type}, viewModel hashCode: ${viewModel.hashCode()}"
                            )
                            viewModel.setRoleImage(croppedImage)
                        },
                        projectId = projectId
                    )
                )
            } else {
                viewModel.setRoleImage(selectedImage)
            }
        }
        return true
    }

    // When onAnalytics is null, nothing is invoked and no picker opens. maxSelectCount = 1 matches the
    // firstOrNull in the selection handler.
    fun launchAlbumPicker() {
        onAnalytics?.invoke(
            AlbumPickerInitParam(
                "modify_role_dialog",
                false,
                { imageDataList: List<ImageData> -> handleAlbumImageSelected(imageDataList) },
                true,
                true,
                true,
                maxSelectCount = 1
            )
        )
    }

    launchAlbumPicker()
    return Unit
}

/** Storage access granted: the album opens. */
internal fun launchAlbumPickerFromPermission(onAnalytics: ((AlbumPickerInitParam) -> Unit)?, onSelectImage: ((RoleCropInitParam) -> Unit)?, viewModel: ModifyRoleViewModel, projectId: String, uiState: State<ModifyRoleState>): Any =
    launchAlbumPicker(onAnalytics, onSelectImage, viewModel, projectId, uiState)

/** The empty image's upload tap. */
internal fun handleEmptyUploadClick(onTrackEvent: ((String, Map<String, Any>) -> Unit)?, viewModel: ModifyRoleViewModel, projectId: String, uiState: State<ModifyRoleState>, onAnalytics: ((AlbumPickerInitParam) -> Unit)?, onSelectImage: ((RoleCropInitParam) -> Unit)?): Any =
    onUploadClick("empty_upload_image", onTrackEvent, viewModel, projectId, uiState, onAnalytics, onSelectImage)

/** The gallery row's add tap. */
internal fun trackUploadClick(onTrackEvent: ((String, Map<String, Any>) -> Unit)?, viewModel: ModifyRoleViewModel, projectId: String, uiState: State<ModifyRoleState>, onAnalytics: ((AlbumPickerInitParam) -> Unit)?, onSelectImage: ((RoleCropInitParam) -> Unit)?): Any =
    onUploadClick("upload_image", onTrackEvent, viewModel, projectId, uiState, onAnalytics, onSelectImage)

@Composable
internal fun updateNoImageOption(isSelected: Boolean, enabled: Boolean, onClick: () -> Unit, changed: Int): Any {
    GalleryNoImageOption(isSelected, enabled, onClick)
    return Unit
}


// The gallery cells composed again with the same arguments ([changed] is the caller's change mask).
@Composable
internal fun galleryImageItemData(data: ImageData, isSelected: Boolean, enabled: Boolean, onClick: () -> Unit, changed: Int): Any {
    gallerySavedImageCell(data, isSelected, enabled, onClick)
    return Unit
}

@Composable
internal fun galleryImageItemAny(previewModel: Any, isSelected: Boolean, enabled: Boolean, onClick: () -> Unit, changed: Int): Any {
    gallerySavedImageCell(previewModel = previewModel, isSelected = isSelected, enabled = enabled, onClick = onClick)
    return Unit
}

@Composable
internal fun updateGalleryAddButton(isSelected: Boolean, enabled: Boolean, onClick: () -> Unit, changed: Int): Any {
    galleryAddCell(isSelected, enabled, onClick)
    return Unit
}
