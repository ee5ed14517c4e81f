package app.collectors

/** Where the dubbing panel was opened from. */
data class DubbingOrigin(
    val isAiStudio: Boolean = false,
    val isGallery: Boolean = false,
    val isAvatarFusion: Boolean = false,
)
