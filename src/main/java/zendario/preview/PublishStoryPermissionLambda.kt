package zendario.preview

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import com.callelor.moment.common.compose.permission.PermissionProxy
import com.callelor.moment.common.compose.permission.PermissionType
import com.callelor.moment.common.compose.permission.PermissionUtil
import kotlinx.coroutines.flow.update

/** The publish button's storage permission actions (ActivityAction). */
object PublishStoryPermissionLambda {
    /** Asks for the storage permission that publish-and-save needs; the answer shows on the button. */
    @JvmStatic
    fun requestPermission(viewModel: PreviewBottomButtonViewModel, activity: Activity, requestCode: Int): Any {
        val refresh = {
            viewModel.uiStateFlow.update {
                it.copy(hasPermission = PermissionProxy.hasPermissions(PermissionType.WRITE_STORAGE), hasWritePermissionChecked = true)
            }
        }
        PermissionUtil.requestStorage(onGranted = refresh, onDenied = refresh)
        return Unit
    }

    /** Opens the app's system settings page, where a permanently denied permission is granted. */
    @JvmStatic
    fun openPermissionSettings(viewModel: PreviewBottomButtonViewModel, activity: Activity, requestCode: Int): Any {
        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", activity.packageName, null))
        activity.startActivityForResult(intent, requestCode)
        return Unit
    }
}
