/*
 * Backs the dialog that edits one role's name and image inside a project. init records the role
 * and its callbacks, seeds the state flow with a starting selection, and then loads the role's
 * saved images. Plain images go to the gallery and art-style images go to styles. Picking a new
 * picture puts it at the front of images as a NewUpload. save then runs the name risk check,
 * uploads the images still lacking a cdnPath, and posts the role, after which the edited role list
 * goes back through onModifyRoleSuccess. UI data lives in the state flow and is changed by copy;
 * callbacks and identifiers sit in plain fields that init refreshes.
 */
package app.zendario.imagestate

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.jalrarel.StableHolderB
import com.callelor.moment.common.bean.zendario.QuateVikItem
import com.callelor.moment.common.bean.base.responseMsg
import com.callelor.moment.common.upload.ImageUploadConfig
import com.callelor.moment.common.upload.ImageUploader
import com.callelor.moment.common.upload.toDownloadUrl
import com.callelor.moment.home.page.zendario.api.ZendaRioServiceHolder
import com.callelor.moment.home.page.zendario.api.ZendaRioStoryApi
import com.callelor.moment.home.page.zendario.data.RoleItem
import com.callelor.moment.home.page.data.ImageData
import com.callelor.moment.home.page.data.ImageType
import character.CharacterImage
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import zendario.state.ItemType
import zendario.state.ImageSource as RoleSource
import app.jalrarel.RiskCheckResult
import app.jalrarel.ImageUtils
import app.jalrarel.AddIconLambda
import app.jalrarel.GetRoleSavedImagesUseCase
import character.CharacterSaveRequest
import com.callelor.moment.common.bean.base.isSuccess
import com.callelor.moment.home.HomeStringIds
import app.locale.LocaleStrings
import style.StyleImageItem
import app.jalrarel.uploadImage
import logging.AppLogger
import java.util.UUID

class ModifyRoleViewModel : ViewModel() {
    /**
     * Set from the role item in init. checkRoleName sends this field to the risk check, not
     * state.name.
     */
    var roleName: String? = null
    /**
     * The dialog input from the last init. The next init compares against it to tell a return to
     * the same role from a fresh open, and updateLocalStateAndCallback builds the result list from
     * its roleItemList.
     */
    var roleSelection: ModifyRoleData? = null
    val modifyRoleData: ModifyRoleData? get() = roleSelection
    /**
     * Comes from init and is replaced by the server's characterId once the detail loads. A null or
     * blank value, or "0", makes save create a new role.
     */
    var roleId: String? = null
    var roleDescription: String? = null

    companion object {
        const val MAX_NAME_LENGTH = 20
        private const val TAG = "ModifyRoleViewModel"

        // The dialog's empty default callbacks (MappingLambda kinds 3-5).
        @JvmStatic
        fun emptyBytesCallback(bytes: ByteArray): Any = Unit

        @JvmStatic
        fun emptyImageCallback(image: ImageData): Any = Unit

        @JvmStatic
        fun emptyQuateVikCallback(item: com.callelor.moment.common.bean.zendario.QuateVikItem): Any = Unit

        /** A style image is shown like a network image; its URL is both path and cdnPath. */
        fun styleToImageData(style: StyleImageItem): ImageData =
            ImageData(type = ImageType.TYPE_NETWORK, path = style.imageUrl, themeColor = style.themeColor.orEmpty(), cdnPath = style.imageUrl)

        /** After a delete the neighbour takes the selection: a saved image first, else a style image. */
        fun selectionAfterDelete(savedImages: List<ImageData>, styles: List<StyleImageItem>, index: Int): Pair<ImageSource, ImageData> =
            if (savedImages.isNotEmpty()) {
                // Example: three saved images and index 5 give SavedImage(2); index -1 gives
                // SavedImage(0).
                val i = index.coerceIn(0, savedImages.size - 1)
                ImageSource.SavedImage(i) to savedImages[i]
            } else {
                // With no saved images, the index is clamped into the styles instead, and the
                // chosen style is shown through styleToImageData.
                val i = index.coerceIn(0, styles.size - 1)
                ImageSource.StyleImage(i) to styleToImageData(styles[i])
            }
    }

    /**
     * Opens the editor for one role: its name and image, then its saved images (GET
     * project/character/detail): plain ones in the gallery, art-style ones as styles.
     */
    fun init(
        projectId: String,
        data: ModifyRoleData,
        onModifyRoleSuccess: (List<RoleItem>) -> Unit,
        onAvatarImageUploaded: () -> Unit,
        onUploadPhotoClicked: (String) -> Unit,
        onPick: (ImageData?) -> Unit,
        onDeleteImage: (QuateVikItem?) -> Unit,
        onTrackEvent: ((String, Map<String, Any>) -> Unit)?,
        onDismiss: () -> Unit,
    ) {
        // Back from the album and the role crop the dialog runs init again for the same role: the edit (a cropped image) stays.
        val returned = data == roleSelection
        this.projectId = projectId
        roleSelection = data
        val role = data.selectRoleItem
        roleName = role.name
        // The dialog's own characterId wins over the role item's.
        roleId = data.characterId ?: role.characterId
        initialCdnPath = role.image?.cdnPath
        // onDismiss is passed in as onDismissAfterDelete. Because initialize replaces all six
        // callbacks, onReferImageDeleted and onQuateVikSelected become no-ops on every init.
        initialize(onModifyRoleSuccess, onAvatarImageUploaded, onUploadPhotoClicked, onDismiss)
        this.onPick = onPick
        this.onDeleteImage = onDeleteImage
        // On a return, the fields and callbacks above are refreshed, but the state and the
        // saved-image fetch are left alone.
        if (returned) return
        // A disabled role opens with no image. A role with an image selects it as SavedImage(0).
        // Otherwise resolveInitialSelection, given no new uploads, picks the first of
        // data.savedImages, or an empty NewUpload when there are none.
        val (selection, image) = when {
            role.disabled -> NoImage to ImageData()
            role.image != null -> ImageSource.SavedImage(0) to role.image
            else -> resolveInitialSelection(emptyList(), data.savedImages, 0)
        }
        _state.update { it.copy(name = role.name, roleId = roleId, roleImage = image, selection = selection) }
        // The detail lookup is given the role name, so a blank name skips the fetch.
        if (role.name.isBlank()) return
        viewModelScope.launch {
            when (val result = GetRoleSavedImagesUseCase(projectId, role.name, AddIconLambda(zendaRioApi))()) {
                is AddIconLambda.AppTheme.Success -> {
                    // Images with a quateVik become art styles and the rest go to the gallery. A
                    // style whose source is missing gets 10.
                    val (styled, plain) = result.images.partition { it.quateVik != null }
                    val saved = plain.map { toImageData(it) }
                    val styles = styled.map { StyleImageItem(it.imageUrl.orEmpty(), it.themeColor, it.quateVik, it.source ?: 10) }
                    roleId = result.characterId ?: roleId
                    _state.update { s ->
                        val index = saved.indexOfFirst { it.cdnPath == s.roleImage.cdnPath }
                        // The current role image is looked up in the gallery by cdnPath. If it is
                        // absent while a saved image with a path is selected, it is put first so
                        // it stays listed, and the index -1 becomes 0, pointing at it. Example:
                        // role image a and gallery [b, c] give [a, b, c] with SavedImage(0);
                        // gallery [b, a] gives SavedImage(1). Other selections are kept.
                        s.copy(
                            roleId = roleId, styles = styles,
                            savedImages = if (index < 0 && s.selection is ImageSource.SavedImage && s.roleImage.path.isNotEmpty()) listOf(s.roleImage) + saved else saved,
                            selection = if (s.selection is ImageSource.SavedImage) ImageSource.SavedImage(index.coerceAtLeast(0)) else s.selection,
                        )
                    }
                }
                is AddIconLambda.AppTheme.ActionClickCallback -> AppLogger.log(TAG, "character detail: ${result.message}")
            }
        }
    }

    /** Done: the name's risk check, then the new image's upload, then POST project/character/save. */
    suspend fun save() {
        // Only clears isSaving. Each failure path in the chain calls it, so the dialog leaves the
        // saving state.
        val stop = { _state.update { it.copy(isSaving = false) } }
        // The steps are chained by callbacks. The upload check starts only after the name passes,
        // and the save starts only after every pending upload succeeds. The upload step gets its
        // own coroutine because the success callback is not a suspend function.
        checkRoleName(onSuccess = {
            viewModelScope.launch { checkUploadImage(onSuccess = { saveCharacterToServer() }, onFailure = { stop() }) }
        }, onFailure = { stop() })
    }

    /** DELETE project/character/image: an art-style image is removed from the role on the server. */
    suspend fun deleteStyleImage(name: String, cdnPath: String) {
        try {
            val response = zendaRioApi.deleteCharacterImage(name, cdnPath)
            // Local styles are not changed here. The callback gets the quateVik of the style whose
            // imageUrl equals cdnPath, or null when no style matches.
            if (response.isSuccess()) onDeleteImage?.invoke(_state.value.styles.firstOrNull { it.imageUrl == cdnPath }?.quateVik)
            else _state.update { it.copy(errorMessage = response.responseMsg()) }
        } catch (e: Exception) {
            AppLogger.log(TAG, "deleteStyleImage: ${e.message}")
            _state.update { it.copy(errorMessage = LocaleStrings.getString(HomeStringIds.home_ai_delete_failed)) }
        }
    }

    private var onModifyRoleSuccess: ((List<RoleItem>) -> Unit)? = null
    /** Set while the dialog's close waits for its exit animation. */
    var dismissPending: Boolean = false

    /** Hands the edited [roles] to the creator as the editor's result, then [onSuccess] and [onFinish]. */
    suspend fun submitRoles(roles: List<*>, onSuccess: Function0<*>, onFinish: Function0<*>) {
        // Entries that are not RoleItem are dropped. Then the three callbacks run in this order.
        onModifyRoleSuccess?.invoke(roles.filterIsInstance<RoleItem>())
        onSuccess.invoke()
        onFinish.invoke()
    }
    private var onAvatarImageUploaded: (() -> Unit)? = null
    var onUploadPhotoClicked: ((String) -> Unit)? = null
    var onPick: ((ImageData?) -> Unit)? = null
    private var onDeleteImage: ((QuateVikItem?) -> Unit)? = null
    private var projectId: String = ""
    /** The role's image when the editor opened. */
    var initialCdnPath: String? = null
    private var onDismissAfterDelete: (() -> Unit)? = null
    private var onReferImageDeleted: ((ImageData) -> Unit)? = null
    private var onQuateVikSelected: ((QuateVikItem) -> Unit)? = null

    private var isEditing = false
    private val zendaRioApi: ZendaRioStoryApi = ZendaRioServiceHolder.getService()
    /**
     * Keeps the default upload settings but swaps in an aspect-ratio resize that uses the ORIGINAL
     * config's image quality.
     */
    private val imageUploadUseCase = ImageUploader(
        ImageUploadConfig.DEFAULT.copy(
            imageProcessor = { bytes: ByteArray ->
                ImageUtils.processImageByAspectRatio(bytes, ImageUploadConfig.ORIGINAL.imageQuality)
            }
        )
    )
    private val roleRepository = StableHolderB()

    /**
     * Public and mutable. Every write in this class goes through update with copy.
     */
    val _state = MutableStateFlow(ModifyRoleState())
    val state: StateFlow<ModifyRoleState> = _state.asStateFlow()
    /** [_state] under the name the toast effect (LaunchedEffectBlock kind 0) clears it by. */
    val _uiState: MutableStateFlow<ModifyRoleState> get() = _state
    /**
     * Fixed for the life of the ViewModel. It is sent with the risk check and as localProjectId
     * with each upload.
     */
    private var sessionId: String = UUID.randomUUID().toString()

    private suspend fun checkRoleName(onSuccess: () -> Unit, onFailure: () -> Unit) {
        val currentState = _state.value
        // Checks the roleName field together with the current roleId and the role image's cdnPath.
        val result = roleRepository.judgeRisk(
            roleName,
            currentState.roleId,
            currentState.roleImage.cdnPath,
            sessionId
        )
        when (result) {
            is RiskCheckResult.Passed -> onSuccess()
            is RiskCheckResult.Failed -> {
                _state.update {
                    // Passes a fixed default text to responseMsg to build the error shown.
                    it.copy(errorMessage = result.message.responseMsg("角色名不可用，请编辑后重试"))
                }
                onFailure()
            }
        }
    }

    private suspend fun checkUploadImage(onSuccess: () -> Unit, onFailure: () -> Unit) {
        val currentState = _state.value
        // Only a NewUpload or StyleImage source can have images to upload. NoImage and SavedImage
        // go straight on to the save.
        if (currentState.imageSource != ImageSource.NoImage && currentState.imageSource !is ImageSource.SavedImage) {
            // Each image keeps its position in images so the upload can write the cdnPath back
            // there. Example: images [local, uploaded] give [(0, local)].
            val imagesToUpload = currentState.images
                .mapIndexedNotNull { index, image ->
                    if (image.cdnPath.isEmpty()) index to image else null
                }
            if (imagesToUpload.isEmpty()) onSuccess() else
                uploadImagesSequentially(imagesToUpload, onSuccess, onFailure)
        } else {
            onSuccess()
        }
    }

    private fun saveCharacterToServer() {
        viewModelScope.launch {
            val s = _state.value
            // Both image sources send the role image's cdnPath; an empty path counts as none.
            val selectImageUrl = if (s.selection == NoImage) null else s.roleImage.cdnPath.takeIf { it.isNotEmpty() }
            // Create mode means roleId is null, blank or "0".
            val isCreateMode = roleId.isNullOrBlank() || roleId == "0"
            val imageUrls = s.savedImages.mapNotNull { it.cdnPath.takeIf { p -> p.isNotEmpty() } }.toMutableList()
            // In create mode the chosen image joins the list when missing. Example: saved [a] and
            // selected b give [a, b]; selected a leaves [a].
            if (isCreateMode && selectImageUrl != null && !imageUrls.contains(selectImageUrl)) imageUrls.add(selectImageUrl)
            try {
                // The role name goes out as characterDesc. An empty list is sent as null, and
                // imageDisable is true only when no image is chosen, otherwise null.
                val request = CharacterSaveRequest(
                    projectId = projectId, characterDesc = s.name, characterId = roleId,
                    imageUrlList = imageUrls.ifEmpty { null }, selectImageUrl = selectImageUrl,
                    imageDisable = if (s.selection == NoImage) true else null,
                )
                val response = zendaRioApi.saveCharacter(request)
                if (response.isSuccess()) {
                    // The role list and callbacks are updated before isSaving clears.
                    updateLocalStateAndCallback()
                    _state.update { it.copy(isSaving = false) }
                } else {
                    _state.update { it.copy(isSaving = false, errorMessage = response.responseMsg()) }
                }
            } catch (e: Exception) {
                AppLogger.log(TAG, "saveCharacterToServer: ${e.message}")
                _state.update { it.copy(isSaving = false, errorMessage = LocaleStrings.getString(HomeStringIds.home_ai_role_save_failed)) }
            }
        }
    }

    private fun updateLocalStateAndCallback() {
        AppLogger.log(TAG, "========== updateLocalStateAndCallback 开始 ==========")

        val currentState = _state.value

        // Saved and style images pass through as they are. A new upload becomes a network image
        // whose path is the download URL of its cdnPath, or empty when none can be made.
        val updatedImage = when (currentState.imageSource) {
            NoImage -> null
            is ImageSource.SavedImage -> currentState.roleImage
            is ImageSource.StyleImage -> currentState.roleImage
            is ImageSource.NewUpload -> ImageData(
                type = ImageType.TYPE_NETWORK,
                path = currentState.roleImage.cdnPath.toDownloadUrl() ?: "",
                themeColor = currentState.roleImage.themeColor,
                cdnPath = currentState.roleImage.cdnPath
            )
        }

        AppLogger.log(TAG, "updatedImage.cdnPath=${updatedImage?.cdnPath}")

        val updatedRoleSource = RoleSource.MANUAL
        AppLogger.log(TAG, "updatedRoleSource=$updatedRoleSource")

        val isDisabled = currentState.imageSource == ImageSource.NoImage
        AppLogger.log(TAG, "isDisabled=$isDisabled")

        // An art style is reported only for a style image. If the index is outside styles, it
        // gives null and no callback is made.
        val selectedQuateVik = when (val src = currentState.imageSource) {
            is ImageSource.StyleImage -> currentState.styles.getOrNull(src.index)?.quateVik
            else -> null
        }
        AppLogger.log(TAG, "selectedQuateVik=$selectedQuateVik")

        // Without roleSelection or its roleItemList, onModifyRoleSuccess is not called at all.
        roleSelection?.let { selection ->
            selection.roleItemList?.let { baseList ->
                val updatedList = baseList.mapIndexed { index, roleItem ->
                    if (index == roleSelection?.selectedIndex) {
                        //新上传的图片没有cropArea
                        val updatedCropArea = if (currentState.imageSource is ImageSource.NewUpload) null else roleItem.cropArea
                        // Only the item at selectedIndex changes, and it is forced to TYPE_ROLE,
                        // so the filter below keeps it. If selectedIndex matches no position, the
                        // list passes through unchanged.
                        roleItem.copy(
                            type = ItemType.TYPE_ROLE,
                            name = currentState.name,
                            characterId = currentState.roleId ?: roleItem.characterId,
                            image = updatedImage,
                            roleSource = updatedRoleSource,
                            disabled = isDisabled,
                            cropArea = updatedCropArea,  // NewUpload 时不携带
                        ).also {
                            AppLogger.log(TAG, "更新角色[$index]: name=${it.name}, image=${it.image?.cdnPath}, disabled=${it.disabled}, cropArea=${it.cropArea}")
                        }
                    } else roleItem
                }

                // Items of any other type are left out of what the callback receives.
                val updatedRoleItemList = updatedList.filter { it.type == ItemType.TYPE_ROLE }
                AppLogger.log(TAG, "回调 onModifyRoleSuccess，共 ${updatedRoleItemList.size} 个角色")

                updatedRoleItemList.forEachIndexed { index, role ->
                    AppLogger.log(TAG, "  角色[$index]: name=${role.name}, image=${role.image?.cdnPath}, disabled=${role.disabled}")
                }

                onModifyRoleSuccess?.invoke(updatedRoleItemList)
            }
        }

        // Runs after the role list callback, and only for a style image with a known style.
        if (selectedQuateVik != null) {
            onQuateVikSelected?.invoke(selectedQuateVik)
        }
        _state.update { it.copy(isAddingRole = false) }
        AppLogger.log(TAG, "========== updateLocalStateAndCallback 结束 ==========")
    }

    fun initialize(
        onModifyRoleSuccess: (List<RoleItem>) -> Unit,
        onAvatarImageUploaded: () -> Unit,
        onUploadPhotoClicked: (String) -> Unit,
        onDismissAfterDelete: () -> Unit = {},
        onReferImageDeleted: (ImageData) -> Unit = {},
        onQuateVikSelected: (QuateVikItem) -> Unit = {}
    ) {
        // Each call replaces all six callbacks, so any that are left out become no-ops.
        this.onModifyRoleSuccess = onModifyRoleSuccess
        this.onAvatarImageUploaded = onAvatarImageUploaded
        this.onUploadPhotoClicked = onUploadPhotoClicked
        this.onDismissAfterDelete = onDismissAfterDelete
        this.onReferImageDeleted = onReferImageDeleted
        this.onQuateVikSelected = onQuateVikSelected
    }

    fun setRoleImage(imageData: ImageData) = selectRoleImage(imageData)

    fun selectRoleImage(imageData: ImageData) {
        AppLogger.log(TAG, "selectRoleImage called, path: ${imageData.path}, type: ${imageData.type}, viewModel hashCode: ${this.hashCode()}")
        _state.update { state ->
            val newImages = listOf(imageData) + state.images
            // The new image goes to the front as NewUpload(0), and every earlier image moves up
            // one index. selection is not changed here.
            state.copy(roleImage = imageData, images = newImages, imageSource = ImageSource.NewUpload(0))
        }
        AppLogger.log(TAG, "selectRoleImage updated, new roleImage: ${_state.value.roleImage.path}, type: ${_state.value.roleImage.type}")
    }

    // Uploads the images one after another; each successful upload starts the next one.
    suspend fun uploadImagesSequentially(
        imagesToUpload: List<Pair<Int, ImageData>>,
        onSuccess: () -> Unit,
        onFailure: () -> Unit
    ) {
        // End of the chain. It is reached once every image has uploaded, or at once for an empty
        // list.
        if (imagesToUpload.isEmpty()) {
            onSuccess()
            return
        }
        val (index, imageData) = imagesToUpload.first()
        val remaining = imagesToUpload.drop(1)

        // Each success launches the next upload with the rest of the list. A failure sets the
        // error and calls onFailure, so the images after it are not sent.
        imageUploadUseCase.uploadImage(
            imageData = imageData,
            uploadType = 2,
            localProjectId = sessionId,
            projectId = projectId,
            onSuccess = { cdnPath, _ ->
                val currentState = _state.value
                val imageSource = currentState.imageSource
                _state.update { s ->
                    val updatedImages = ArrayList<ImageData>(s.images.size)
                    // Only the image at the recorded index gets the cdnPath. The role image gets
                    // it too when the source, read before the update, is a NewUpload at that same
                    // index.
                    s.images.forEachIndexed { i, img ->
                        if (i == index) updatedImages.add(img.copy(cdnPath = cdnPath)) else updatedImages.add(img)
                    }
                    s.copy(
                        roleImage = if (imageSource is ImageSource.NewUpload && imageSource.index == index)
                            s.roleImage.copy(cdnPath = cdnPath) else s.roleImage,
                        images = updatedImages
                    )
                }
                onAvatarImageUploaded?.invoke()
                viewModelScope.launch { uploadImagesSequentially(remaining, onSuccess, onFailure) }
            },
            onFailure = { errMsg: String, _: Int ->
                _state.update { state ->
                    state.copy(errorMessage = errMsg)
                }
                onFailure()
            }
        )
    }

    /**
     * The image URL serves as both path and cdnPath, and a null URL becomes empty.
     */
    private fun toImageData(image: CharacterImage): ImageData =
        ImageData(
            type = ImageType.TYPE_NETWORK,
            path = image.imageUrl.orEmpty(),
            themeColor = image.themeColor.orEmpty(),
            cdnPath = image.imageUrl.orEmpty()
        )

    /**
     * Prefers new uploads, then saved images, then an empty NewUpload with its default index.
     */
    private fun resolveInitialSelection(inputImages: List<ImageData>, rolesList: List<CharacterImage>, index: Int): Pair<ImageSource, ImageData> {
        return when {
            inputImages.isNotEmpty() -> {
                // Only the upper bound is clamped here. Example: two inputs and index 4 give
                // NewUpload(1).
                val safeIndex = if (index < inputImages.size) index else inputImages.size - 1
                ImageSource.NewUpload(safeIndex) to inputImages[safeIndex]
            }

            rolesList.isNotEmpty() -> {
                // Example: two saved images and index 5 give SavedImage(1); index -3 gives
                // SavedImage(0).
                val safeIndex = when {
                    index >= rolesList.size -> rolesList.size - 1
                    else -> index.coerceAtLeast(0)
                }
                ImageSource.SavedImage(safeIndex) to toImageData(rolesList[safeIndex])
            }

            else -> ImageSource.NewUpload() to ImageData()
        }
    }
}
