package creatorstate

/** The heights the bottom card snaps to, and the distance between the outermost two. */
data class SnapAnchors(val anchors: List<Float> = emptyList(), val range: Float = 0f)
