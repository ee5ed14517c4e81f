package creator.album

/**
 * Where the album grid should scroll to. A new [timestamp] asks for the scroll again even when the
 * index and offset are unchanged.
 */
data class ScrollPosition(
    val index: Int = 0,
    val offset: Int = 0,
    val timestamp: Long = 0L,
)
