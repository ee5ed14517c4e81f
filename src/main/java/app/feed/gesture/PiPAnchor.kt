package app.feed.gesture

/**
 * The three corners the picture-in-picture window snaps to; [value] is the index PiPAnchorStore
 * persists.
 */
enum class PiPAnchor(val value: Int) {
    BOTTOM_LEFT(0),
    TOP_LEFT(1),
    TOP_RIGHT(2);

    /** The position as the real-photo window events report it. */
    fun key(): String = name.lowercase()
}
