/*
 * Runs one load-more pass for the home feed as a suspend function on a coroutine scope. It marks
 * loadState as loading, waits 50 ms, fetches stories, converts them to BrinoNexItem entries,
 * merges them into storiesState, then updates manualHasNext. Every state write is a
 * compare-and-set retry loop on a copy of the current value, so a concurrent writer's change is
 * not overwritten. Failures set loadMoreFailed and errorMessage and show a toast only when silent
 * is false. The finally block clears isLoadingMore on every exit.
 */
package app.home

import errors.ErrorMessages
import app.brinonex.BrinoNexItem
import com.callelor.moment.common.bean.base.isSuccess
import com.callelor.moment.common.bean.base.responseMsg
import com.callelor.moment.home.page.home.api.HomeApiProvider
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import ui.toast.ToastUtils
import logging.AppLogger
import logging.Logger2

/**
 * silent controls whether failures are recorded in loadState and shown as a toast; sceneKey
 * decides whether a successful batch updates manualHasNext.
 */
internal class LoadMoreStoriesLambda(
    private val viewModel: HomeFeedViewModel,
    private val silent: Boolean,
    private val sceneKey: String,
) :
    suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        scope.apply {
            // 1. 标记正在加载更多，并清除上次的失败状态
            while (true) {
                val old = viewModel.loadState.value
                val next = old.copy(isLoadingMore = true, loadMoreFailed = false)
                if (viewModel.loadState.compareAndSet(old, next)) break
            }
            try {
                // 2. 短暂延迟 50ms
                delay(50)

                // 3. 调用服务端 API 获取下一批数据
                val asDefaultResHomeApi = HomeApiProvider.getInstance()
                val mBrinoNexResponse = asDefaultResHomeApi.getStories()
                // On a non-success response with silent true, nothing is written except the
                // finally reset, so loadMoreFailed stays false.
                if (mBrinoNexResponse.isSuccess()) {
                    val stories = mBrinoNexResponse.data?.stories
                    if (stories != null) {
                        AppLogger.d(
                            "HomeViewModel",
                            "loadMoreData: 获取到新故事数量=${stories.size}"
                        )
                        // 转换为列表项
                        val newItems = mutableListOf<BrinoNexItem>()
                        for (story in stories) {
                            val newItem = BrinoNexItem.createBrinoNexItem(
                                story,
                                mBrinoNexResponse.data?.reqId,
                                mBrinoNexResponse.data?.isRec
                            )
                            newItems.add(newItem)
                        }
                        // hasNext depends only on whether this batch is empty: 0 stories gives
                        // false and 3 gives true; an empty batch still goes through the merge
                        // below with no new items.
                        val nextHasNext = stories.isNotEmpty()
                        AppLogger.d("HomeViewModel", "loadMoreData: hasNext=$nextHasNext")
                        // 4. 使用并发安全的方式合并数据
                        while (true) {
                            // The merge is recomputed from a fresh oldList on each retry, so items
                            // that another writer commits in the meantime are kept rather than
                            // lost.
                            val oldList = viewModel.storiesState.value
                            // 执行去重合并逻辑
                            val mergedList = viewModel.mergeAndDeduplicate(oldList, newItems)
                            // 尝试原子提交，失败则循环重试
                            if (viewModel.storiesState.compareAndSet(oldList, mergedList)) {
                                break
                            }
                        }
                        // Only a manual scene updates manualHasNext on success, but the
                        // null-stories branch below sets it false whatever the scene.
                        if (viewModel.inManualScene(sceneKey)) {
                            while (true) {
                                val oldState = viewModel.loadState.value
                                val nextState = oldState.copy(manualHasNext = nextHasNext)
                                if (viewModel.loadState.compareAndSet(
                                        oldState,
                                        nextState
                                    )
                                ) break
                            }
                        }
                    } else {
                        AppLogger.d("HomeViewModel", "loadMoreData: stories数据为null，设置hasNext=false")
                        while (true) {
                            val oldState = viewModel.loadState.value
                            val nextState = oldState.copy(manualHasNext = false)
                            if (viewModel.loadState.compareAndSet(oldState, nextState)) break
                        }
                    }
                } else if (!silent) {
                    // loadMoreFailed and the server's response message are written together in one
                    // copy, so readers never see the flag without its message.
                    while (true) {
                        val oldState = viewModel.loadState.value
                        val nextState = oldState.copy(
                            loadMoreFailed = true,
                            errorMessage = mBrinoNexResponse.responseMsg(),
                        )
                        if (viewModel.loadState.compareAndSet(oldState, nextState)) break
                    }
                    ToastUtils.shortToast(mBrinoNexResponse.responseMsg())
                }
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                // 捕获并记录加载更多时的异常
                Logger2.getLogWTF(e)
                if (!silent) {
                    // A thrown exception gets the generic load error message, not a server
                    // message, because there may be no response.
                    while (true) {
                        val oldState = viewModel.loadState.value
                        val nextState = oldState.copy(
                            loadMoreFailed = true,
                            errorMessage = ErrorMessages.loadErrorMessage(),
                        )
                        if (viewModel.loadState.compareAndSet(oldState, nextState)) break
                    }
                    ToastUtils.shortToast(ErrorMessages.loadErrorMessage())
                }
            } finally {
                // 加载流程结束，重置加载中标记
                while (true) {
                    val oldState = viewModel.loadState.value
                    val nextState = oldState.copy(isLoadingMore = false)
                    if (viewModel.loadState.compareAndSet(oldState, nextState)) break
                }
            }
        }
    }
}
