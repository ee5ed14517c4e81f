package app.story.control

/** What a story card hands its gesture detectors; the horizontal slide detector takes SlideCallbacks. */
interface GestureCallbacks
