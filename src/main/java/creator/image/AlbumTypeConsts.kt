package creator.image

/** Where a photo came from, as sent in photo_source. */
enum class AlbumTypeConsts(val value: String) {
    TYPE_ALBUM("album"),
    TYPE_CAMERA("camera"),
}
