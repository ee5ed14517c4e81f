@file:JvmName("StoryImageCardKt")

package app.story.image

/** A tap on the card's next zone goes on to the next story, as a swipe to the left does. */
fun onTapNext(state: AlbumUiState2): Unit? = state.onSwipeLeft(true, "click_next")

/** A tap on the card's previous zone goes back to the previous story, as a swipe to the right does. */
fun onTapPrevious(state: AlbumUiState2): Unit? = state.onSwipeRight(true, "click_pre")
