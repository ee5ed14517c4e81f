package album

import android.content.ActivityNotFoundException
import android.net.Uri
import androidx.core.content.FileProvider
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.audiocache.UiHelpers
import app.bridge.AlbumPickerInitParam
import app.capture.MultiActionSuspendLambda
import dubbing.voice.BackPressedFunction
import section.SectionState
import kotlinx.coroutines.CoroutineScope
import androidx.activity.OnBackPressedDispatcherOwner
import androidx.activity.result.ActivityResultLauncher
import android.content.Context
import com.callelor.moment.home.page.data.ImageData
import com.callelor.moment.home.page.data.ImageType
import creator.image.AlbumTypeConsts
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import app.moment.tasks.SuspendTaskLambda
import com.callelor.moment.common.BaseApplication
import com.callelor.moment.common.compose.permission.PermissionProxy
import com.callelor.moment.common.compose.permission.PermissionType
import com.callelor.moment.common.compose.permission.PermissionUtil
import com.callelor.moment.home.HomeStringIds
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import ui.toast.ToastUtils
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * View Model for album function
 */
class AlbumPickerViewModel : ViewModel() {
    // Create an AlbumDataManager instance
    val albumRepository = AlbumDataManager(viewModelScope)

    /** [albumRepository] under the name the album list's first load (LaunchedEffectBlock kind 2) reads it by. */
    val mediaLoader: AlbumDataManager get() = albumRepository

    /**
     * Permission is read once at construction; later grants do not update this flag here.
     */
    val uiStateFlow = MutableStateFlow(
        AlbumPickerUiState(
            // Initial state reflects the current read permission
            hasPermission = PermissionProxy.hasPermissions(PermissionType.READ_STORAGE)
        )
    )

    /** [uiStateFlow] under the name the picker screen and this view model's actions write it by. */
    val mutableUiState: MutableStateFlow<AlbumPickerUiState>
        get() = uiStateFlow

    val uiState: StateFlow<AlbumPickerUiState> = uiStateFlow.asStateFlow()

    /**
     * The temporary file of the last camera capture.
     */
    var cameraTempFile: File? = null

    /**
     * The URI of the last camera capture.
     */
    var cameraImageUri: Uri? = null

    var selectionStore: AlbumPickerInitParam? = null
    /** [selectionStore] under the name the camera result (SuspendTaskLambda 11) reads it by. */
    val source get() = selectionStore

    /** [selectionStore] under the name the camera-photo launch block (LaunchedEffectBlock kind 1) reads it by. */
    val initParam: AlbumPickerInitParam? get() = selectionStore

    var onCameraDenied: BackPressedFunction? = null

    /** [onCameraDenied] under the name the albums load (MultiActionSuspendLambda mode 5) sets it by. */
    var onBackPressedCallback: BackPressedFunction?
        get() = onCameraDenied
        set(value) { onCameraDenied = value }


    /**
     * Without camera permission, the camera launches only from the grant callback; a failed URI
     * creation launches nothing.
     */
    fun handleAlbumCameraClick(cameraLauncher: SectionState) {
        val app = BaseApplication.instance
        if (PermissionProxy.hasPermissions(PermissionType.CAMERA)) {
            createImageUri(app)?.let { uri ->
                launchCamera(cameraLauncher, uri)
            }
        } else {
            PermissionUtil.requestCamera({
                createImageUri(app)?.let { uri ->
                    launchCamera(cameraLauncher, uri)
                }
            })
        }
    }



    /**
     * Returns null on failure and clears both fields so a stale file or URI from an earlier
     * capture is not reused.
     */
    fun createImageUri(context: BaseApplication): Uri? {
        try {
            // Create a temporary JPEG file in the app's cache directory
            val timestamp = SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(Date())
            // createTempFile adds random characters, so two captures in the same second still get
            // distinct names.
            val photoFile = File.createTempFile("JPEG_${timestamp}_", ".jpg", context.cacheDir)
            cameraTempFile = photoFile

            // The authority must match a FileProvider declared for this package, or getUriForFile
            // throws and null is returned.
            cameraImageUri = FileProvider.getUriForFile(
                context,
                "${context.packageName}.fileprovider",
                photoFile
            )

            return cameraImageUri
        } catch (e: Exception) {
            e.printStackTrace()
            cameraTempFile = null
            cameraImageUri = null
        }
        return null
    }

    /**
     * Does nothing when no callback is set.
     */
    fun notifyCameraDenied() {
        onCameraDenied?.invoke()
    }

    /** [notifyCameraDenied] under the name the camera-photo launch block (LaunchedEffectBlock kind 1) calls it by. */
    fun finishSelection() = notifyCameraDenied()

    /**
     * Seeds the state from [initParam] the first time only, makes closing the picker a back press
     * of [backDispatcherOwner], then loads the albums.
     */
    fun loadAlbums(initParam: AlbumPickerInitParam?, context: Context, backDispatcherOwner: OnBackPressedDispatcherOwner?) {
        viewModelScope.launch(block = MultiActionSuspendLambda(this, initParam, context, backDispatcherOwner, null, 5) as suspend CoroutineScope.() -> Unit)
    }

    fun openPermissionSettings() {
        PermissionProxy.gotoSetting(PermissionType.READ_STORAGE)
    }

    fun openCamera(cameraLauncher: ActivityResultLauncher<Uri>) {
        handleAlbumCameraClick(SectionState(cameraLauncher))
    }

    /** After a grant the photos are loaded at once. */
    fun requestStoragePermission() {
        PermissionUtil.requestStorage(onGranted = {
            mutableUiState.update { it.copy(hasPermission = PermissionProxy.hasPermissions(PermissionType.READ_STORAGE)) }
            albumRepository.loadAlbums(BaseApplication.instance)
        })
    }

    /**
     * Single select hands the photo to the caller at once; multi-select adds it to the selection, or
     * takes it out again, up to maxSelectCount.
     */
    fun onImageClick(context: Context, imageFile: gallery.MediaStoreFile) {
        val state = uiState.value
        if (!state.multiSelect) {
            val loader = AlbumCoroutineLoader(imageFile, this, context)
            viewModelScope.launch { with(loader) { load() } }
            return
        }
        val path = imageFile.file.path
        if (state.selectedImages.any(ImageListDispatch(0, imageFile) as (ImageData) -> Boolean)) {
            mutableUiState.update { s -> s.copy(selectedImages = ImageListDispatch(1, imageFile).invoke(s.selectedImages) as List<ImageData>) }
        } else if (state.selectedImages.size < state.maxSelectCount) {
            val image = ImageData(type = ImageType.TYPE_ALBUM, path = path, photoSource = AlbumTypeConsts.TYPE_ALBUM.value)
            mutableUiState.update { s -> s.copy(selectedImages = s.selectedImages + image) }
        }
    }

    /** Hands the multi-select selection to the caller; the picker closes unless the action says no. */
    fun onNextStep() {
        val action = selectionStore?.imageSelectedAction
        if (action == null || action(uiState.value.selectedImages)) {
            notifyCameraDenied()
        }
    }

    fun onBackClick() {
        notifyCameraDenied()
    }

    /**
     * A finished shot is handed to the caller as an album photo taken by the camera, and the picker
     * closes; a cancelled one changes nothing.
     */
    fun onCameraResult(context: Context, success: Boolean) {
        val file = cameraTempFile
        if (!success || file == null || !file.exists() || file.length() == 0L) return
        viewModelScope.launch { SuspendTaskLambda(11, this@AlbumPickerViewModel).invoke(this) }
    }

    /**
     * These caches live in the companion, so clearing them here resets them for every instance.
     */
    override fun onCleared() {
        cachedItemWidth = null
        cachedTargetLoadWidth = null
        cachedTargetLoadHeight = null
    }

    companion object {
        /** An album was picked: the click is logged with the album's name. */
        @JvmStatic
        fun onAlbumPicked(processor: AttributionProcessorImpl, tracker: app.analytics2.PageTracker): Any {
            tracker.trackPageClick("select_album", mapOf("album_name" to processor.albumName))
            return Unit
        }

        /** The camera cell (TaskDispatch case 0): a new photo file is made and the section's camera opens on it. */
        @JvmStatic
        fun launchAlbumCamera(viewModel: AlbumPickerViewModel, context: BaseApplication, section: SectionState): Any {
            viewModel.createImageUri(context)?.let { uri -> launchCamera(section, uri) }
            return Unit
        }


        /**
         * Cached target load width.
         */
        private var cachedTargetLoadWidth: Int? = null

        /**
         * Cached target load height.
         */
        private var cachedTargetLoadHeight: Int? = null

        /**
         * Cached item width.
         */
        private var cachedItemWidth: Int? = null

        /**
         * Only a missing camera activity is reported with a toast; other exceptions propagate to
         * the caller.
         */
        private fun launchCamera(cameraLauncher: SectionState, uri: Uri) {
            try {
                cameraLauncher.launch(uri)
            } catch (e: ActivityNotFoundException) {
                UiHelpers.logError(
                    "launch camera failed: ",
                    e.message,
                    "AlbumPickerViewModel"
                )
                ToastUtils.shortToast(HomeStringIds.home_album_camera_launch_failed)
            }
        }

    }
}
