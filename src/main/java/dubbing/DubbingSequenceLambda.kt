/*
 * Holds two suspend routines. One plays dubbing dialogues one after another through a
 * DubbingPlayer. The other consumes the home feed's pending immediate index by moving the pager
 * and then clearing it through HomeFeedViewModel.
 */
package dubbing

import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import app.audiocache.UiHelpers
import app.home.HomeFeedViewModel
import logging.AppLogger
import com.callelor.moment.common.bean.dubbing.DubbingDialogue

/**
 * Coroutine bodies for sequential dialogue playback and the home pager's immediate jump.
 */
class DubbingSequenceLambda {
    /**
     * Plays the dialogues in list order, and each play call returns before the next one starts. An
     * empty list does nothing.
     */
    suspend fun playSequence(player: DubbingPlayer, dialogues: List<DubbingDialogue>) {
        for (dialogue in dialogues) {
            // The first false result ends the loop, so the dialogues after it are never played.
            if (!player.play(dialogue = dialogue)) {
                AppLogger.debug("DubbingPlayer", "playSequence: dialogue failed, stopping sequence")
                break
            }
        }
    }

    /**
     * Jumps the pager without animation to the pending immediate index, then clears that index.
     * An index outside the story list is only cleared.
     */
    suspend fun jumpToImmediateIndex(
        homeFeed: HomeFeedViewModel,
        pagerState: PagerState,
        immediateIndexState: State<Int?>,
        storiesState: State<List<*>>,
        searchVisible: MutableState<Boolean>,
    ) {
        // Null means no jump is pending, and the method returns without logging.
        val immediateIndex: Int? = immediateIndexState.value
        if (immediateIndex == null) {
            return
        }
        // Captured before scrolling so the log shows where the jump started.
        val currentPage: Int = pagerState.currentPage
        AppLogger.debug(
            "HomeScreen",
            buildString {
                append("检测到立即跳转索引: immediateIndex=")
                append(immediateIndex)
                append(", 当前列表大小: ")
                append(storiesState.value.size)
                append(", currentPagerPage=")
                append(currentPage)
            })

        // Only the upper bound is tested. For example, with 5 stories an index of 4 scrolls, while
        // an index of 5 takes the else branch.
        if (immediateIndex < storiesState.value.size) {
            AppLogger.debug("HomeScreen", buildString {
                append("开始立即跳转（无动画）: 从currentPage=")
                append(currentPage)
                append(" 到 targetPage=")
                append(immediateIndex)
            })
            // Set to true before the scroll, so the caller's search state changes even while
            // scrollToPage is still suspended.
            searchVisible.value = true
            pagerState.scrollToPage(page = immediateIndex)
            UiHelpers.logFormatted("立即跳转完成: 最终页面=", pagerState.currentPage, ", 清除immediateScrollIndex", AppLogger, "HomeScreen")
            // Cleared only after scrollToPage returns. The consumed index is passed back to the
            // view model.
            homeFeed.clearImmediateScrollIndex(immediateIndex)
        } else {
            AppLogger.warn("HomeScreen", buildString {
                append("立即跳转索引超出范围: immediateIndex=")
                append(immediateIndex)
                append(", storiesSize=")
                append(storiesState.value.size)
                append(", 清除immediateScrollIndex")
            })
            // An out-of-range index is cleared too, so it does not stay pending with the same
            // value.
            homeFeed.clearImmediateScrollIndex(immediateIndex)
        }
    }

}
