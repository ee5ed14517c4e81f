/*
 * Holds four effect bodies, chosen by mode, each reading a boolean flag and three untyped
 * arguments. Mode 0 merges newly added item ids and a pending key into a selected set. Mode 1
 * forwards an item update to a playback view model for the AI creator tab. Mode 2 resets pinch and
 * clears the loading and expanded flags. Any other mode asks for more pages when the pager is past
 * the loaded stories.
 */
package app.aichat

import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.MutableState
import app.zendario.state.CreationItem
import app.media.dubbing.DubbingPlaybackViewModel
import app.story.feed.setBrinoNexExpanded
import app.story.feed.setBrinoNexLoading
import app.brinonex.HomeTab
import app.brinonex.LoadState
import app.brinonex.PageData
import app.brinonex.BrinoNexConfig
import app.brinonex.BrinoNexItem
import feed.groupleave.StoryPinchState
import kotlinx.coroutines.CoroutineScope

internal class PagerLoadEffect(
    private val mode: Int,
    private val flag: Boolean,
    private val firstArg: Any?,
    private val secondArg: Any?,
    private val callback: Any?
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(effectScope: CoroutineScope) {
        when (mode) {
            0 -> {
                val additions = firstArg as List<CreationItem>
                val selected = secondArg as MutableState<Set<String>>
                val hidden = callback as MutableState<String?>

                if (flag) {
                    // For example, selected {a}, additions with ids b and c, and pending key d
                    // give {a, b, c, d}. A null pending key adds nothing.
                    setSelectedKeys(selected, selectedKeys(selected) + additions.map(CreationItem::clientId) + (pendingKey(hidden)?.let(::setOf) ?: emptySet()))
                    // The pending key is cleared after the merge, so a later run does not add it
                    // again.
                    setPendingKey(hidden, null)
                }
            }

            1 -> {
                val config = firstArg as BrinoNexConfig

                // Both conditions must hold; with the flag off or any other source tab, nothing is
                // updated.
                if (flag && config.source == HomeTab.AI_CREATOR) {
                    (secondArg as DubbingPlaybackViewModel).updateBrinoNexItem(
                        brinoNexItem = callback as BrinoNexItem,
                        fromPageName = config.fromPageName
                    )
                }
            }

            2 -> {
                // This reset runs only when the flag is false.
                if (!flag) {
                    (firstArg as StoryPinchState).reset()
                    setBrinoNexLoading(secondArg as MutableState<Boolean>, false)
                    setBrinoNexExpanded(callback as MutableState<Boolean>, false)
                }
            }

            else -> {
                val listState = firstArg as PagerState
                val pageData = secondArg as PageData
                val onLoadMore = callback as () -> Unit

                // Asks for more pages once the pager has moved past the loaded stories
                if (listState.currentPage >= pageData.storyList.size &&
                    pageData.state == LoadState.LOADING &&
                    !flag
                ) {
                    onLoadMore()
                }
            }
        }
    }
}
