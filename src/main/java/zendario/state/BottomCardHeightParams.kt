package zendario.state

/**
 * Defaults are an empty height list and a zero difference.
 */
data class BottomCardHeightParams(
    val bottomCardHeight: List<Float> = emptyList(),
    val bottomCardHeightDiff: Float = 0f,
) {
    /** [bottomCardHeight] under the name the creator screen reads it by. */
    val heights: List<Float> get() = bottomCardHeight
}
