package overlay

/**
 * The two resting positions of a SlideOverlay: shown in place, or slid off screen.
 */
enum class SlideAnchor {
    Visible,
    Hidden,
}
