/*
 * Turns a list of custom style items into items whose text holds an uploaded image reference,
 * working through the list in order and stopping at the first failed upload. Items that already
 * have non-blank text are trimmed and kept as they are. If an upload fails, a toast is shown and
 * onFailure is called instead of onComplete. Otherwise onComplete gets every item, in the source
 * order.
 */
package com.callelor.moment.home.page.zendario.customstyle.flow

import app.jalrarel.uploadImage
import app.locale.LocaleStrings
import com.callelor.moment.home.HomeStringIds
import com.callelor.moment.home.page.zendario.customstyle.data.CustomStyleItem
import ui.toast.ToastUtils
import zendario.customstyle.flow.CustomStyleViewModel

internal suspend fun uploadReferenceImages(
    sourceList: List<CustomStyleItem>,
    viewModel: CustomStyleViewModel,
    onFailure: () -> Unit,
    onComplete: (List<CustomStyleItem>) -> Unit
) {
    val uploadedItems = mutableListOf<CustomStyleItem>()
    for (item in sourceList) {
        // Items that already carry a non-blank text are kept without uploading
        val existingText = item.text?.trim()?.takeIf { it.isNotBlank() }
        if (existingText != null) {
            uploadedItems += item.copy(text = existingText)
            continue
        }

        // The callbacks below write these values. They are read as soon as uploadImage returns, so
        // a callback that has not run by then leaves uploadedUrl null, and that counts as a
        // failure.
        var uploadedUrl: String? = null
        var failedMessage: String? = null
        viewModel.imageUploader.uploadImage(
            imageData = item.data,
            uploadType = 9,
            onSuccess = { imageId, _ -> uploadedUrl = imageId },
            onFailure = { error, _ -> failedMessage = error }
        )
        val uploaded = uploadedUrl?.trim()?.takeIf { it.isNotBlank() }
        if (uploaded == null) {
            // Shows the uploader's own error text if there is one, and the localized generic
            // message otherwise.
            ToastUtils.shortToast(failedMessage ?: LocaleStrings.getString(HomeStringIds.home_ai_image_upload_failed))
            onFailure()
            // Returning here skips onComplete, so the items already processed are dropped.
            return
        }
        uploadedItems += item.copy(text = uploaded)
    }

    onComplete(uploadedItems)
}
