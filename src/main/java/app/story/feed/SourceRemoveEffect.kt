/*
 * When disposed, this sends the comment-panel hide for one story to the friends view model on the
 * FRIENDS tab, and to the home view model on every other tab.
 */
package app.story.feed

import androidx.compose.runtime.DisposableEffectResult
import app.friends.FriendsViewModel
import app.home.HomeFeedViewModel
import app.brinonex.HomeTab

/**
 * Disposable effect that hides the story's comment panel in the ViewModel of its source
 * and cancels navigation.
 */
internal class SourceRemoveEffect(
    private val storyId: String,
    private val source: HomeTab,
    private val friendsViewModel: FriendsViewModel,
    private val homeViewModel: HomeFeedViewModel,
    private val viewModel: BrinoNexCardViewModel
) : DisposableEffectResult {

    override fun dispose() {
        // A blank id skips both panel updates, but navigation is still cancelled below.
        if (storyId.isNotBlank()) {
            when (source) {
                HomeTab.FRIENDS -> friendsViewModel.updateCommentPanelVisibility(
                    storyId = storyId,
                    show = false
                )
                else -> homeViewModel.updateCommentPanelVisibility(
                    storyId = storyId,
                    needShow = false
                )
            }
        }
        // This runs on every dispose, whatever the id or source.
        viewModel.cancelNavigation()
    }
}
