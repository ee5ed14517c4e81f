/*
 * Runs the home feed's first load as a suspending extension on HomeFeedViewModel. It marks
 * loadState as loading, starts the feed config loader in parallel on viewModelScope, then requests
 * recommended stories. On success the stories are turned into BrinoNexItem entries, merged into
 * storiesState, and manualHasNext follows whether the merged list is non-empty. On a failed
 * response or an exception, an error placeholder is set only when no stories are shown. Every
 * outcome first applies and clears any pendingInsert, and the finally block resets the loading
 * flags.
 */
package app.home

import androidx.lifecycle.viewModelScope
import app.locale.LocaleStrings
import logging.AppLogger
import logging.logWTF
import app.brinonex.BrinoNexItem
import com.callelor.moment.common.CommonStrings
import com.callelor.moment.common.bean.base.isSuccess
import com.callelor.moment.home.HomeStringIds
import com.callelor.moment.home.page.home.api.HomeApiProvider
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.CancellationException

/**
 * 加载初始数据
 */
suspend fun HomeFeedViewModel.loadInitialData() {
    loadState.update { it.copy(isLoading = true, loadMoreFailed = false, errorMessage = null) }
    // The config load runs in its own coroutine, so the story request does not wait for it and its
    // exceptions never reach this try block.
    viewModelScope.launch { FeedConfigLoader(this@loadInitialData)() }

    AppLogger.debug("HomeViewModel", "loadInitialData: 开始请求推荐故事API")

    try {
        val response = HomeApiProvider.getInstance().getStories()

        AppLogger.debug("HomeViewModel", "loadInitialData: API响应成功, isSuccess=${isSuccess(response)}")

        if (isSuccess(response)) {
            // API 成功后，插入待插入的 Story 和显示分享弹窗
            pendingInsert?.let { pending ->
                insertStoryAndMaybeShowShare(pending.stories, pending.showShare, pending.source)
            }
            // Cleared right after being applied so a later load does not insert the same stories
            // again.
            pendingInsert = null

            // 将推荐故事数据转换为Feed列表项
            val storyData = response.data
            val stories = storyData?.stories
            if (stories != null) {
                AppLogger.debug("HomeViewModel", "loadInitialData: 获取到故事数量=${stories.size}")

                // 提取公共参数，避免在循环中重复调用
                val reqId = storyData?.reqId
                val isRec = storyData?.isRec
                val feedItems = stories.map { story ->
                    BrinoNexItem.createBrinoNexItem(story, reqId, isRec)
                }
                // update applies the merge to the current list, so items written between reading
                // and writing are not lost.
                storiesState.update { old ->
                    val newList = mergeAndDeduplicate(old, feedItems)
                    AppLogger.debug("HomeViewModel", "loadInitialData: 合并后故事数量=${newList.size}")
                    newList
                }
                // The merged list decides paging, not the response, so 0 new stories with 5
                // existing ones still gives manualHasNext = true.
                if (storiesState.value.isNotEmpty()) {
                    hasInitialized = true
                    loadState.update { it.copy(manualHasNext = true) }
                } else {
                    loadState.update { it.copy(manualHasNext = false) }
                }
                AppLogger.debug("HomeViewModel", "loadInitialData: 初始数据加载完成，" +
                        "storiesCount=${storiesState.value.size}, manualHasNext=${!storiesState.value.isEmpty()}")
            } else {
                loadState.update { it.copy(manualHasNext = false) }
                AppLogger.warn("HomeViewModel", "loadInitialData: stories数据为null, 设置 manualHasNext = false")
            }
        } else {
            // API 失败时同样插入待插入的 Story
            pendingInsert?.let { pending ->
                insertStoryAndMaybeShowShare(pending.stories, pending.showShare, pending.source)
            }
            pendingInsert = null
            // 仅在没有缓存时展示错误占位
            if (storiesState.value.isEmpty()) {
                loadState.update {
                    it.copy(
                        loadMoreFailed = true,
                        // Provide default fallback message
                        errorMessage = response.msg ?: LocaleStrings.getString(HomeStringIds.home_load_failed)
                    )
                }
            }
            AppLogger.error("HomeViewModel", "loadInitialData: API响应失败, code=${response.code.toString()}, message=${response.msg.toString()}")
        }
    } catch (e: CancellationException) {
        // Rethrown before the generic catch so cancellation stops the load instead of showing a
        // network error; finally still runs.
        throw e
    } catch (e: Exception) {
        // API 异常时同样插入待插入的 Story
        pendingInsert?.let { pending ->
            insertStoryAndMaybeShowShare(pending.stories, pending.showShare, pending.source)
        }
        pendingInsert = null
        // When stories are already on screen, the exception is only logged and not shown to the
        // user.
        if (storiesState.value.isEmpty()) {
            loadState.update {
                it.copy(
                    loadMoreFailed = true,
                    errorMessage = LocaleStrings.getString(CommonStrings.common_check_network_retry)
                )
            }
        }
        AppLogger.error("HomeViewModel", "loadInitialData: 请求异常: ${e.message}")
        e.logWTF
    } finally {
        loadState.update { it.copy(isLoading = false) }
        // Reset in finally so the flag clears on success, failure, exception and cancellation
        // alike.
        _isInitializing = false
        AppLogger.debug("HomeViewModel", "loadInitialData: 结束加载")
    }
}
