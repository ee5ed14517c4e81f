/*
 * Fills in EXIF data read from the image's path only when it is missing, and returns the input
 * unchanged if reading throws.
 */
package app.jalrarel

import app.context.ExifHelper
import com.callelor.moment.home.page.data.ImageData

internal fun ImageDataExifDataLambda(imageData: ImageData): ImageData {
    return try {
        if (imageData.exifData == null && imageData.path.isNotEmpty()) {
            imageData.copy(
                exifData = ExifHelper.readExif(imageData.path)
            )
        } else {
            imageData
        }
    } catch (e: Exception) {
        imageData
    }
}
