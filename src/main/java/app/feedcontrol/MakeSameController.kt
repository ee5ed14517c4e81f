package app.feedcontrol

/** What drives a story card's make-same page (its progress, panel and playback state), as the card's gesture code calls it. */
interface MakeSameController {
    /** A tap on the card's next zone while the last picture ends: the make-same panel slides in. */
    fun onMakeSameEnter()

    /** A tap on the card's left part while the panel shows: the panel slides out, back to the last picture. */
    fun onMakeSameExit()

    /** A tap on the shrunk picture while the panel shows: the panel slides out and the story starts again from its first picture. */
    fun onMakeSameExitToFirstPage()

    /** A horizontal drag towards the make-same panel has started (pointer [pointerId]). */
    fun onMakeSameDragStarted(pointerId: Long)

    /** The drag stands at [fraction] of the way to the panel (0 the story, 1 the panel). */
    fun onMakeSameDrag(fraction: Float)

    /** The finger was lifted: the panel settles at [target] (1 shown, 0 hidden). */
    fun onMakeSameRelease(target: Float)

    /** The drag that [onMakeSameDragStarted] began has ended. */
    fun onMakeSameDragEnded(pointerId: Long)
}
