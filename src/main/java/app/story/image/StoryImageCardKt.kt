@file:JvmName("StoryImageCardKt")

package app.story.image

import androidx.compose.runtime.MutableState
import coil3.compose.AsyncImagePainter

// A story picture's load states: [loaded] and [failed] drive what the card shows over the picture.

/** The picture started (again) to load: neither loaded nor failed yet. */
fun onImageSuccess(loaded: MutableState<Boolean>, failed: MutableState<Boolean>, state: AsyncImagePainter.State.Loading): Any {
    loaded.value = false
    failed.value = false
    return Unit
}

/** The picture failed to load. */
fun onImageLoading(loaded: MutableState<Boolean>, failed: MutableState<Boolean>, state: AsyncImagePainter.State.Error): Any {
    loaded.value = false
    failed.value = true
    return Unit
}
/** A tap on the card's next zone goes on to the next story, as a swipe to the left does. */
fun onTapNext(state: StorySwipeNavigator): Unit? = state.onSwipeLeft(true, "click_next")

/** A tap on the card's previous zone goes back to the previous story, as a swipe to the right does. */
fun onTapPrevious(state: StorySwipeNavigator): Unit? = state.onSwipeRight(true, "click_pre")

/** The card's pager came to rest after a swipe: a move forward goes on as a swipe to the left does, a move back as a swipe to the right. */
fun onPageScrollSettled(pagerState: androidx.compose.foundation.pager.PagerState, state: StorySwipeNavigator): Any {
    if (pagerState.targetPage > pagerState.settledPage) {
        state.onSwipeLeft(true, "slide_next")
    } else if (pagerState.targetPage < pagerState.settledPage) {
        state.onSwipeRight(true, "slide_pre")
    }
    return Unit
}
