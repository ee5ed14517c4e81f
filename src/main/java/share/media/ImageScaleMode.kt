package share.media

/** How a thumbnail is fitted into its square: stretched, or center-cropped first. */
enum class ImageScaleMode {
    SCALE,
    CROP,
}
