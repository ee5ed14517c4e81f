package analytics

/** The crop view of an image being cut to shape; its owner hands it the callback for the cropped stream. */
class CropImageView {
    var callback: StreamCallback? = null
}
