package app.capture

import app.context.SaveResult
import app.locale.LocaleStrings
import camera.CaptureCallback
import com.callelor.moment.common.CommonStrings

/**
 * Reports a [SaveResult] to [callback].
 *
 * Dispatches to [CaptureCallback.onSuccess] for successful saves or
 * [CaptureCallback.onError] for failed saves.
 */
internal suspend fun reportSaveResult(saveResult: SaveResult, callback: CaptureCallback) {
    // A null failure message becomes an empty string, so the localized template still gets its
    // argument.
    when (saveResult) {
        is SaveResult.SaveSuccess -> callback.onSuccess(saveResult.uri.toString())
        is SaveResult.SaveFailure -> callback.onError(
            LocaleStrings.getString(
                CommonStrings.common_camera_save_failed,
                saveResult.message ?: "",
            ),
        )
    }
}
