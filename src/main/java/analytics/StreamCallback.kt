package analytics

/** Receives the stream a [CropImageView] produces. */
interface StreamCallback
