package overlay

/**
 * How BaseOverlay shows and hides its content. The SLIDE_UP styles enter from the bottom edge.
 */
enum class OverlayTransition {
    NONE,
    FADE,
    SLIDE_UP,

    /** Slides up on enter, fades out in place on exit. */
    SLIDE_UP_FADE_OUT,
}
