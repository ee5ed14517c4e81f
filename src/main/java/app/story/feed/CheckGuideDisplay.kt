/*
 * Applies a card's change between selected and unselected. Deselecting hides the comment panel and
 * cancels navigation, but only once an earlier select has set the isLoadWithError marker.
 * Selecting sets that marker, may reset the zoom and guide mode, and passes the image card params
 * to the share callback. The function then records the selection on the view model, decides
 * allowStorySlide for HOME, FRIENDS and USER_FEED, and picks which gesture guide to show or
 * dismiss. A story-detail refresh is launched last.
 */
package app.story.feed

import androidx.compose.animation.core.Animatable
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import androidx.lifecycle.viewModelScope
import app.comment2.CommentViewModel
import logging.AppLogger
import app.brinonex.GestureType
import app.brinonex.HomeTab
import app.brinonex.BrinoNexItem
import feed.groupleave.GuideMode
import feed.groupleave.GuideStore
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * Applies a change of the card's selected state: comment panel, story slide state and gesture guides.
 */
suspend fun checkGuideDisplay(
    isVisible: Boolean,
    pausedForCommentPanel: Boolean,
    item: BrinoNexItem,
    scale: Animatable<Float, androidx.compose.animation.core.AnimationVector1D>,
    stateHolder: BrinoNexCardViewModel,
    commentPanelViewModel: CommentViewModel,
    isLoadWithError: MutableState<Boolean>,
    currentPage: MutableFloatState,
    isImmersive: MutableState<GuideMode>
) {
    val data = stateHolder.brinoNexItem
    // The deselect branch only acts after the marker has been set, so a card that was never
    // selected neither hides the panel nor cancels navigation.
    if (!isVisible) {
        if (isLoadWithError.value) {
            commentPanelViewModel.setPanelVisible(false)
            stateHolder.cancelNavigation()
        }
    } else {
        isLoadWithError.value = true
        // Applies when playback is paused for the comment panel and the page index has reached or
        // passed the image count, for example page 3.0 with 3 images. snapTo suspends until the
        // scale is reset to 1.
        if (pausedForCommentPanel && currentPage.floatValue >= item.baseStory.images.size) {
            isImmersive.value = GuideMode.MakeSamePage
            scale.snapTo(1f)
        }
        val uiState = stateHolder.uiStateFlow.value
        // Passes the latest image card params to the share callback, if one is set.
        stateHolder.onShareCallback?.invoke(uiState.imageCardParams)
    }

    // Update current selected state
    stateHolder.isCurrentSelected = isVisible

    // Allow sliding while fewer than 5 stories have been recorded
    if (isVisible && stateHolder.contentType in arrayOf(
            HomeTab.HOME, HomeTab.FRIENDS, HomeTab.USER_FEED
        )
    ) {
        stateHolder.uiState.update { old ->
            val shouldAddStoryId = data.baseStory.storyId?.let { storyId ->
                with(stateHolder.getStoryListUseCase.value) {
                    // With 4 recorded ids the new id is added and the size becomes 5, so the
                    // result is true. With 5 ids nothing is added and sliding is turned off. A
                    // null storyId also gives false.
                    if (storyIds.size < 5) {
                        storyIds.add(storyId)
                        storyIds.size <= 5
                    } else {
                        false
                    }
                }
            } ?: false
            old.copy(allowStorySlide = shouldAddStoryId)
        }
    }

    AppLogger.log("BrinoNexCardViewModel", "[GestureGuide] checkGuideDisplay called, isCurSelected: $isVisible, source: ${stateHolder.contentType}")
    // The slide guide comes first, and the tap guide is only considered after the slide guide is
    // recorded as shown. Both guides are limited to HOME. On other tabs, a selected card leaves
    // any open dialog as it is.
    if (isVisible) {
        // Check if we should show slide guide
        val isSlideGuideShown = GuideStore.isSlideGuideShown()
        AppLogger.log("BrinoNexCardViewModel", "[GestureGuide] slide guide shown: $isSlideGuideShown")
        if (!isSlideGuideShown) {
            // Only show slide guide for HOME source
            if (stateHolder.contentType == HomeTab.HOME) {
                AppLogger.log("BrinoNexCardViewModel", "[GestureGuide] Source eligible for slide guide, showing slide guide")
                stateHolder.showGestureGuide(GestureType.SLIDE)
            } else {
                // Other sources get no slide guide
                AppLogger.log("BrinoNexCardViewModel", "[GestureGuide] Source not eligible for slide guide: ${stateHolder.contentType}")
            }
        } else {
            AppLogger.log("BrinoNexCardViewModel", "[GestureGuide] TAP guide already shown, checking TAP guide")
            // Check if we should show TAP guide
            // Only for HOME source
            if (stateHolder.contentType == HomeTab.HOME) {
                val isTapGuideShown = GuideStore.isTapGuideShown()
                val hasMultipleImages = data.baseStory.images.size >= 2
                AppLogger.log("BrinoNexCardViewModel", "[GestureGuide] TAP guide shown: $isTapGuideShown, hasMultipleImages: $hasMultipleImages")
                // This needs two or more images. A single image, or a tap guide that was already
                // shown, falls through to dismissing the dialog.
                if (!isTapGuideShown && hasMultipleImages) {
                    // Show TAP guide after slide guide
                    AppLogger.log("BrinoNexCardViewModel", "[GestureGuide] Showing TAP guide for HOME source")
                    stateHolder.showGestureGuide(GestureType.TAP)
                } else {
                    stateHolder.dismissDialog()
                    // TAP guide already shown or not enough images, skip
                    AppLogger.log("BrinoNexCardViewModel", "[GestureGuide] TAP guide already shown, skipping")
                }
            } else {
                // Other sources get no TAP guide
                AppLogger.log("BrinoNexCardViewModel", "[GestureGuide] Source not eligible for TAP guide: ${stateHolder.contentType}")
            }
        }
    } else {
        // Not current selected, hide guide dialog
        AppLogger.log("BrinoNexCardViewModel", "[GestureGuide] Not current selected, hiding guide dialog")
        stateHolder.dismissDialog()
    }

    // This runs on the view model's scope for both selected and deselected cards. The function
    // returns without waiting for the refresh.
    stateHolder.viewModelScope.launch {
        refreshStoryDetail(stateHolder)
    }
}
