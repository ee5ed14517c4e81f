/*
 * Copies the screen's init parameter and navigation callback onto the view model, then either
 * publishes the profile's bitmap for cropping or leaves the page with a back press. The screen
 * runs it once, from a launched effect.
 */
package app.avatar

import activity.ComponentActivityRef
import androidx.lifecycle.viewModelScope
import app.bridge.AvatarCropInitParam
import kotlinx.coroutines.launch

class AvatarCropInitializer(
    private val viewModel: AvatarCropViewModel,
    private val profile: AvatarCropInitParam?,
    private val navigateToMineProfile: () -> Unit,
    private val activityOwner: ComponentActivityRef?
) {
    fun run() {
        val triggerBackAction: () -> Unit = { activityOwner?.onBackPressedDispatcher?.onBackPressed() }
        viewModel.profile = profile
        viewModel.navigateToMineProfile = navigateToMineProfile
        viewModel.viewModelScope.launch {
            val bitmap = profile?.bitmap
            // A null parameter and a parameter without a bitmap both end here, so the page closes
            // instead of showing an empty cropper.
            if (bitmap == null) {
                triggerBackAction()
            } else {
                viewModel.mutableCroppedBitmap.value = bitmap
            }
        }
    }

    companion object {
        /** The back event of the page: a back press on the activity. */
        @JvmStatic
        fun invokeBackAction(activity: androidx.activity.ComponentActivity?): Any? = activity?.onBackPressedDispatcher?.onBackPressed()
    }
}
