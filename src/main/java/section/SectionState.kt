package section

import android.net.Uri
import androidx.activity.result.ActivityResultLauncher

/** The album section's camera launcher, which the camera cell opens on a new photo's uri. */
class SectionState(val cameraLauncher: ActivityResultLauncher<Uri>) {
    /** Opens the camera on [uri]. */
    fun launch(uri: Uri) = cameraLauncher.launch(uri)
}
