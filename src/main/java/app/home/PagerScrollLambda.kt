/*
 * Suspend callback that moves the home pager to the view model's pending scroll target. It reads
 * the target through a lambda and returns at once when there is none. Otherwise it checks the
 * target against the current story count. An in-range target sets the programmatic-scroll flag and
 * animates there, while an out-of-range one is only logged. Every non-null target is passed to
 * clearTargetScrollIndex, whether the scroll finishes, fails or is rejected.
 */
package app.home

import androidx.compose.foundation.pager.PagerState
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import logging.AppLogger
import kotlinx.coroutines.CoroutineScope
import ui.pager.PagerScrollUtils
import ui.pager.safeAnimateScrollToPage

class PagerScrollLambda(
    private val targetIndex: () -> Int?,                       // targetScrollIndex 状态
    private val pagerState: PagerState,
    private val pagerScroller: PagerScrollUtils,
    private val scope: CoroutineScope,
    private val storiesSize: () -> Int,                         // 获取 stories 列表大小
    private val setProgrammaticScroll: (Boolean) -> Unit,       // isProgrammaticScroll 赋值函数
    private val viewModel: HomeFeedViewModel
) : suspend () -> Unit {
    override suspend fun invoke() {
        val target = targetIndex() ?: return
        val currentPage = pagerState.currentPage
        AppLogger.info(
            "HomeScreen",
            "检测到目标滚动索引: targetIndex=$target, 当前列表大小: ${storiesSize()}, currentPagerPage=$currentPage"
        )
        // Valid pages run from 0 up to storiesSize() - 1, so target 5 with 5 stories is out of
        // range and is only cleared.
        if (target < storiesSize()) {
            AppLogger.info(
                "HomeScreen",
                "开始滚动: 从currentPage=$currentPage 到 targetPage=$target, 设置isProgrammaticScroll=true"
            )
            setProgrammaticScroll(true)
            pagerScroller.safeAnimateScrollToPage(
                pagerState = pagerState,
                targetPage = target,
                scrollScope = scope,
                onScrollFinished = {
                    AppLogger.info("HomeScreen", "滚动完成: 最终页面=${pagerState.currentPage}, 清除targetScrollIndex")
                    viewModel.clearTargetScrollIndex(target)
                },
                onScrollFailed = { e ->
                    AppLogger.error("HomeScreen", "滚动失败: targetIndex=$target, exception=$e")
                    viewModel.clearTargetScrollIndex(target)
                }
            )
        } else {
            AppLogger.warn(
                "HomeScreen",
                "目标滚动索引超出范围: targetIndex=$target, storiesSize=${storiesSize()}, 清除targetScrollIndex"
            )
            viewModel.clearTargetScrollIndex(target!!)
        }
    }

    companion object {
        /** Jumps the feed pager to [page], in the view model's scope. */
        @JvmStatic
        fun scrollToPage(pagerState: PagerState, viewModel: HomeFeedViewModel, page: Int): Any {
            // scrollToPage jumps without animation inside a launched coroutine, so this returns
            // Unit before the pager has moved.
            viewModel.viewModelScope.launch { pagerState.scrollToPage(page) }
            return Unit
        }
    }
}
