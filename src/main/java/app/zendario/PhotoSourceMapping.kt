package app.zendario

import com.callelor.moment.home.page.data.ImageType
import creator.image.AlbumTypeConsts

/**
 * The photo_source of an image that carries none: album files come from the album, cached bytes
 * from the in-app camera; bitmaps and network images have no known source.
 */
internal fun mapImageTypeToPhotoSource(type: ImageType): String? = when (type) {
    ImageType.TYPE_ALBUM -> AlbumTypeConsts.TYPE_ALBUM.value
    ImageType.TYPE_CACHE -> AlbumTypeConsts.TYPE_CAMERA.value
    else -> null
}
