package image

import com.callelor.moment.common.bean.user.ImageInfo
import com.callelor.moment.common.bean.wss.ReferImage
import com.callelor.moment.common.upload.toDownloadUrl
import com.callelor.moment.home.page.data.ImageData
import com.callelor.moment.home.page.data.ImageRenderInfo
import com.callelor.moment.home.page.data.ImageType
import creator.image.CropType
import java.io.File

/** What an image loader needs for an [ImageData], and its conversions to the server's image beans. */
object DownloadModelProvider {

    /** A photo wider than 16:9 is cut horizontally, one taller than 9:16 vertically. */
    fun getCropType(renderInfo: ImageRenderInfo?): CropType {
        val ratio = renderInfo?.aspectRatio ?: return CropType.NONE
        return when {
            ratio > 16f / 9f -> CropType.HORIZONTAL
            ratio < 9f / 16f -> CropType.VERTICAL
            else -> CropType.NONE
        }
    }

    /** The bitmap, the local file, or the uploaded image's download url. */
    fun getDownloadModel(data: ImageData): Any? = when (data.type) {
        ImageType.TYPE_BITMAP -> data.bitmapData
        ImageType.TYPE_ALBUM, ImageType.TYPE_CACHE -> File(data.path)
        ImageType.TYPE_NETWORK -> data.path.ifBlank { data.cdnPath.toDownloadUrl() }
    }

    fun getDownloadModel(url: String?): Any? = url.toDownloadUrl()

    fun getDownloadModel(file: File): Any = file

    /** Null for no image (the recover dialog's cover before one is known). */
    fun getDownloadImageUrl(data: ImageData?): String? =
        data?.cdnPath?.takeIf { it.isNotBlank() }?.toDownloadUrl() ?: data?.path?.takeIf { it.isNotBlank() }

    fun toImageData(image: ReferImage): ImageData = ImageData(
        type = ImageType.TYPE_NETWORK,
        path = image.url.toDownloadUrl().orEmpty(),
        cdnPath = image.url.orEmpty(),
        themeColor = image.themeColor.orEmpty(),
        photoSource = image.photoSource,
    )

    fun toImageInfo(data: ImageData): ImageInfo = ImageInfo(
        url = data.cdnPath.ifBlank { data.path },
        themeColor = data.themeColor,
        photoSource = data.photoSource,
    )
}

/** [DownloadModelProvider.getDownloadModel] called on the image it loads. */
fun ImageData.getDownloadModel(): Any? = DownloadModelProvider.getDownloadModel(this)

/** [DownloadModelProvider.getDownloadImageUrl] of this image, as the role picker reads it. */
fun ImageData.getDownloadImageUrl(): String? = DownloadModelProvider.getDownloadImageUrl(this)
