package overlay

/**
 * How BaseOverlay shows and hides its content. The SLIDE_UP styles enter from the bottom edge.
 */
enum class OverlayTransition {
    NONE,
    FADE,
    SLIDE_UP,

    /** Slides up on enter, fades out in place on exit. */
    SLIDE_UP_FADE_OUT;

    companion object {
        /** Enters from the bottom edge, fades out on exit: [SLIDE_UP_FADE_OUT]. */
        @JvmField
        val SLIDE_BOTTOM_IN_FADE_OUT = SLIDE_UP_FADE_OUT

        /** Enters from the bottom edge and leaves through it: [SLIDE_UP]. */
        @JvmField
        val SLIDE_BOTTOM = SLIDE_UP
    }
}
