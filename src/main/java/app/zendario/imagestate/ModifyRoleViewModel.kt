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
import zendario.state.RoleSource
import app.jalrarel.RiskCheckResult
import app.jalrarel.processImageByAspectRatio
import app.jalrarel.uploadImage
import logging.AppLogger
import java.util.UUID

class ModifyRoleViewModel : ViewModel() {
    var roleName: String? = null
    var roleSelection: ModifyRoleData? = null
    var roleId: String? = null
    var roleDescription: String? = null

    companion object {
        const val MAX_NAME_LENGTH = 20
        private const val TAG = "ModifyRoleViewModel"
    }

    private var onModifyRoleSuccess: ((List<RoleItem>) -> Unit)? = null
    private var onAvatarImageUploaded: (() -> Unit)? = null
    private var onUploadPhotoClicked: ((ImageData) -> Unit)? = null
    private var onDismissAfterDelete: (() -> Unit)? = null
    private var onReferImageDeleted: ((ImageData) -> Unit)? = null
    private var onQuateVikSelected: ((QuateVikItem) -> Unit)? = null

    private var isEditing = false
    private val zendaRioApi: ZendaRioStoryApi = ZendaRioServiceHolder.getService()
    /**
     * DEFAULT settings are kept, except that each image is first processed to the ORIGINAL aspect
     * ratio.
     */
    private val imageUploadUseCase = ImageUploader(
        ImageUploadConfig.DEFAULT.copy(
            imageProcessor = { bytes: ByteArray ->
                processImageByAspectRatio(bytes, ImageUploadConfig.ORIGINAL.aspectRatio)
            }
        )
    )
    private val roleRepository = StableHolderB()

    private val _state = MutableStateFlow(ModifyRoleState())
    val state: StateFlow<ModifyRoleState> = _state.asStateFlow()
    /**
     * One id is used for the whole session. It is shared by the risk check and every upload.
     */
    private var sessionId: String = UUID.randomUUID().toString()

    /**
     * This checks the roleName field, not the state. On failure it sets errorMessage, using the
     * built-in text as a fallback.
     */
    private suspend fun checkRoleName(onSuccess: () -> Unit, onFailure: () -> Unit) {
        val currentState = _state.value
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
                    it.copy(errorMessage = result.cause.responseMsg("角色名不可用，请编辑后重试"))
                }
                onFailure()
            }
        }
    }

    private suspend fun checkUploadImage(onSuccess: () -> Unit, onFailure: () -> Unit) {
        val currentState = _state.value
        // Only a NewUpload source needs uploading. Images that already have a cdnPath are skipped,
        // so a retry resends only the ones that failed.
        if (currentState.imageSource != ImageSource.NoImage && currentState.imageSource !is ImageSource.SavedImage) {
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
        }
    }

    private fun updateLocalStateAndCallback() {
        AppLogger.log(TAG, "========== updateLocalStateAndCallback 开始 ==========")

        val currentState = _state.value

        val updatedImage = when (currentState.imageSource) {
            ImageSource.NoImage -> null
            is ImageSource.SavedImage -> currentState.roleImage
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

        // Only a NoImage source disables the role. A saved or uploaded image keeps it enabled.
        val isDisabled = currentState.imageSource == ImageSource.NoImage
        AppLogger.log(TAG, "isDisabled=$isDisabled")

        // An art style is reported only for a saved image. If the index is outside artStyles, it
        // gives null and no callback is made.
        val selectedQuateVik = when (val src = currentState.imageSource) {
            is ImageSource.SavedImage -> currentState.artStyles.getOrNull(src.index)?.quateVik
            else -> null
        }
        AppLogger.log(TAG, "selectedQuateVik=$selectedQuateVik")

        roleSelection?.let { selection ->
            selection.roleItemList?.let { baseList ->
                val updatedList = baseList.mapIndexed { index, roleItem ->
                    if (index == roleSelection?.selectedIndex) {
                        //新上传的图片没有cropArea
                        val updatedCropArea = if (currentState.imageSource is ImageSource.NewUpload) null else roleItem.cropArea
                        roleItem.copy(
                            type = ItemType.TYPE_ROLE,
                            roleId = currentState.roleId,
                            image = updatedImage,
                            source = updatedRoleSource,
                            disabled = isDisabled,
                            cropArea = updatedCropArea,  // NewUpload 时不携带
                        ).also {
                            AppLogger.log(TAG, "更新角色[$index]: name=${it.name}, image=${it.image?.cdnPath}, disabled=${it.disabled}, cropArea=${it.cropArea}")
                        }
                    } else roleItem
                }

                // Only TYPE_ROLE entries reach the callback. The edited entry is forced to
                // TYPE_ROLE above, so it is always kept even if it had another type before.
                val updatedRoleItemList = updatedList.filter { it.type == ItemType.TYPE_ROLE }
                AppLogger.log(TAG, "回调 onModifyRoleSuccess，共 ${updatedRoleItemList.size} 个角色")

                updatedRoleItemList.forEachIndexed { index, role ->
                    AppLogger.log(TAG, "  角色[$index]: name=${role.name}, image=${role.image?.cdnPath}, disabled=${role.disabled}")
                }

                onModifyRoleSuccess?.invoke(updatedRoleItemList)
            }
        }

        if (selectedQuateVik != null) {
            onQuateVikSelected?.invoke(selectedQuateVik)
        }
        // isAddingRole is cleared even when roleSelection or its list is null and no callback
        // fires.
        _state.update { it.copy(isAddingRole = false) }
        AppLogger.log(TAG, "========== updateLocalStateAndCallback 结束 ==========")
    }

    /**
     * Callbacks stay null until this runs, so earlier events are dropped. The last three default
     * to no-ops.
     */
    fun initialize(
        onModifyRoleSuccess: (List<RoleItem>) -> Unit,
        onAvatarImageUploaded: () -> Unit,
        onUploadPhotoClicked: (ImageData) -> Unit,
        onDismissAfterDelete: () -> Unit = {},
        onReferImageDeleted: (ImageData) -> Unit = {},
        onQuateVikSelected: (QuateVikItem) -> Unit = {}
    ) {
        this.onModifyRoleSuccess = onModifyRoleSuccess
        this.onAvatarImageUploaded = onAvatarImageUploaded
        this.onUploadPhotoClicked = onUploadPhotoClicked
        this.onDismissAfterDelete = onDismissAfterDelete
        this.onReferImageDeleted = onReferImageDeleted
        this.onQuateVikSelected = onQuateVikSelected
    }

    fun selectRoleImage(imageData: ImageData) {
        AppLogger.log(TAG, "selectRoleImage called, path: ${imageData.path}, type: ${imageData.type}, viewModel hashCode: ${this.hashCode()}")
        // The new image is put in front, so it is always index 0. Existing images move up by one,
        // which is why the source becomes NewUpload(0).
        _state.update { state ->
            val newImages = listOf(imageData) + state.images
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
        // This is the end of the recursion. The caller's onSuccess runs once, after the last image
        // succeeds.
        if (imagesToUpload.isEmpty()) {
            onSuccess()
            return
        }
        // Each call uploads one image. The next call starts only from the upload's success
        // callback, so a failure ends the chain and the remaining images stay without a cdnPath.
        val (index, imageData) = imagesToUpload.first()
        val remaining = imagesToUpload.drop(1)

        imageUploadUseCase.uploadImage(
            imageData = imageData,
            maxRetries = 2,
            bizLocalId = sessionId,
            prompt = roleName,
            onSuccess = { cdnPath, _ ->
                val currentState = _state.value
                val imageSource = currentState.imageSource
                _state.update { s ->
                    val updatedImages = ArrayList<ImageData>(s.images.size)
                    s.images.forEachIndexed { i, img ->
                        if (i == index) updatedImages.add(img.copy(cdnPath = cdnPath)) else updatedImages.add(img)
                    }
                    // roleImage gets the CDN path only when it is the uploaded NewUpload entry,
                    // which keeps it in step with images[index]. imageSource is read before this
                    // update.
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
     * The same URL serves as both the display path and the cdnPath. A null URL leaves both empty.
     */
    private fun toImageData(image: CharacterImage): ImageData =
        ImageData(
            type = ImageType.TYPE_NETWORK,
            path = image.imageUrl.orEmpty(),
            themeColor = image.themeColor,
            cdnPath = image.imageUrl.orEmpty()
        )

    private fun resolveInitialSelection(inputImages: List<ImageData>, rolesList: List<CharacterImage>, index: Int): Pair<ImageSource, ImageData> {
        return when {
            inputImages.isNotEmpty() -> {
                // The index is clamped to the last input image. For example, index 4 with 2 images
                // selects index 1.
                val safeIndex = if (index < inputImages.size) index else inputImages.size - 1
                ImageSource.NewUpload(safeIndex) to inputImages[safeIndex]
            }

            rolesList.isNotEmpty() -> {
                // The index is clamped into 0..size-1. For example, index 5 with 3 roles gives 2,
                // and -1 gives 0.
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
