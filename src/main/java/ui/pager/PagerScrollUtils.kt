package ui.pager

import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.mutableStateOf
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch

/**
 * Pager 滑动相关工具类
 */
class PagerScrollUtils {
    companion object {
        private const val TAG = "PagerScrollUtils"
    }

    val isAnimating = mutableStateOf(false)

    /** [isAnimating] under the name the vertical story player reads it by: no user scroll while it is set. */
    val isLocked get() = isAnimating

    /**
     * 安全的页面动画滚动方法
     *
     * @param pagerState Pager状态
     * @param targetPage 目标页面
     * @param scope 协程作用域
     * @param onComplete 完成回调
     * @param onError 错误回调
     */
    fun safeAnimateScrollToPage(
        pagerState: PagerState,
        targetPage: Int,
        scope: CoroutineScope,
        onComplete: (() -> Unit)? = null,
        onError: ((Throwable) -> Unit)? = null,
    ) {
        // 验证页面索引
        if (targetPage < 0 || targetPage >= pagerState.pageCount) {
            // With pageCount 0 every index fails this check, so onError always runs.
            onError?.invoke(IllegalArgumentException("Invalid target page: $targetPage"))
            return
        }

        // 快速返回：无需滚动
        if (targetPage == pagerState.currentPage) {
            // Runs synchronously on the caller, before any coroutine is launched.
            onComplete?.invoke()
            return
        }

        scope.launch {
            try {
                isAnimating.value = true

                pagerState.animateScrollToPage(
                    page = targetPage,
                )

                // 动画完成，重置状态
                isAnimating.value = false
                onComplete?.invoke()

            } catch (e: CancellationException) {
                // On cancellation only the flag is reset; neither callback runs and the exception
                // is not rethrown.
                isAnimating.value = false
            } catch (e: Exception) {
                isAnimating.value = false
                // Exceptions thrown by onComplete are also caught here and passed to onError.
                onError?.invoke(e)
            }
        }
    }

    /** [safeAnimateScrollToPage] in the caller's coroutine, which waits for the scroll. */
    suspend fun animateScrollToPage(pagerState: PagerState, targetPage: Int) = coroutineScope {
        safeAnimateScrollToPage(pagerState, targetPage, this)
    }
}

/** [PagerScrollUtils.safeAnimateScrollToPage] under the parameter names the home feed's scroll to a target page passes. */
fun PagerScrollUtils.safeAnimateScrollToPage(
    pagerState: PagerState,
    targetPage: Int,
    scrollScope: CoroutineScope,
    onScrollFinished: (() -> Unit)? = null,
    onScrollFailed: ((Throwable) -> Unit)? = null,
) = safeAnimateScrollToPage(pagerState, targetPage, scrollScope, onScrollFinished, onScrollFailed)
