package album

import android.content.ActivityNotFoundException
import android.net.Uri
import androidx.core.content.FileProvider
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.audiocache.UiHelpers
import app.bridge.AlbumPickerInitParam
import launcher.SectionState
import com.callelor.moment.common.BaseApplication
import com.callelor.moment.common.compose.permission.PermissionProxy
import com.callelor.moment.common.compose.permission.PermissionType
import com.callelor.moment.common.compose.permission.PermissionUtil
import com.callelor.moment.home.HomeStringIds
import dubbing.voice.BackPressedFunction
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

    /**
     * Permission is read once at construction; later grants do not update this flag here.
     */
    val uiStateFlow = MutableStateFlow(
        AlbumPickerUiState(
            // Initial state reflects the current read permission
            hasFullReadPermission = PermissionProxy.hasPermissions(PermissionType.READ_STORAGE)
        )
    )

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

    var onCameraDenied: BackPressedFunction? = null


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

    /**
     * These caches live in the companion, so clearing them here resets them for every instance.
     */
    override fun onCleared() {
        cachedItemWidth = null
        cachedTargetLoadWidth = null
        cachedTargetLoadHeight = null
    }

    companion object {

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
