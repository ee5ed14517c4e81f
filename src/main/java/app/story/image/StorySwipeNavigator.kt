package app.story.image

import app.dialog.DialogController

/**
 * A horizontal swipe on a story card jumps to the neighbouring story of the feed that shows it:
 * the finger moving left goes on to the next story, moving right goes back to the previous one.
 */
class StorySwipeNavigator(private val controller: DialogController?) {
    fun onSwipeLeft(animated: Boolean, clickName: String) {
        controller?.goToNextPage()
    }

    fun onSwipeRight(animated: Boolean, clickName: String) {
        controller?.goToPreviousPage()
    }
}
