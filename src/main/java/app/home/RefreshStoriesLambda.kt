/*
 * Refreshes the home feed by recording the play source, marking a refresh as running, fetching
 * stories, and rebuilding the list with any pending insert placed ahead of the fetched items.
 * After that it resets the selection and the has-next flag to match whether the list is empty. On
 * a failed response or an exception, it still applies the pending insert, or shows a toast if
 * there is none. It sets an error state only when nothing is left to display, and the finally
 * block clears the refresh flag on every path.
 */
package app.home

import errors.ErrorMessages
import app.locale.LocaleStrings
import logging.AppLogger
import logging.Logger2
import app.brinonex.FeedsReportContext
import app.brinonex.BrinoNexItem
import com.callelor.moment.common.CommonStrings
import com.callelor.moment.common.bean.base.isSuccess
import com.callelor.moment.common.bean.base.responseMsg
import com.callelor.moment.home.HomeStringIds
import com.callelor.moment.home.page.home.api.HomeApiProvider
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.update
import ui.toast.ToastUtils

suspend fun HomeFeedViewModel.refreshData(playSource: String) {
    // A new context is built rather than copied, so only playSource is set and nothing else from
    // the previous context carries over.
    reportContextState.value = FeedsReportContext(playSource = playSource)
    AppLogger.d("HomeViewModel", "refreshData: 更新feedsReportContext.playSource=$playSource")
    // Clears any earlier failure and error message so they do not stay visible while this refresh
    // runs.
    loadState.update { curr -> curr.copy(isRefresh = true, loadMoreFailed = false, errorMessage = null) }
    AppLogger.d("HomeViewModel", "refreshData: 开始请求推荐故事API（刷新）")
    try {
        delay(50)
        val response = HomeApiProvider.getApi().getStories()
        AppLogger.d("HomeViewModel", "refreshData: API响应成功, isSuccess=${response.isSuccess()}")
        if (response.isSuccess()) {
            // Empties the list first when stories arrived, so the pending insert below is the only
            // thing ahead of the fetched stories.
            if (response.data?.stories != null) storiesState.update { emptyList() }
            // The pending insert goes in after the list is cleared and before the fetched stories
            // are appended; when stories is null the list is not cleared, so the insert lands on
            // the existing items.
            pendingInsert?.let { insertStoryAndMaybeShowShare(it.stories, it.showShare, it.source) }
            // Cleared here so the same pending insert is applied at most once.
            pendingInsert = null
            val stories = response.data?.stories
            if (stories != null) {
                AppLogger.d("HomeViewModel", "refreshData: 获取到故事数量=${stories.size}")
                val młode = stories.map { story ->
                    BrinoNexItem.createBrinoNexItem(
                        baseStory = story,
                        reqId = response.data?.reqId,
                        isRec = response.data?.isRec
                    )
                }
                // distinctBy keeps the first occurrence, so a pending-inserted story wins over a
                // fetched duplicate: inserted A plus fetched [A, B] gives [A (inserted), B].
                storiesState.update { curr ->
                    AppLogger.d("HomeViewModel", "refreshData: 替换现有数据，新故事数量=${młode.size}")
                    (curr + młode)
                        .distinctBy { it.baseStory.storyId }
                }
                // A non-empty list selects index 0 and jumps there at once; an empty list uses -1
                // and a null scroll target to mean nothing is selected.
                if (storiesState.value.isNotEmpty()) {
                    val prev = curSelectedIndex
                    curSelectedIndex = 0
                    immediateScrollIndexState.update { 0 }
                    AppLogger.d("HomeViewModel", "refreshData: 数据刷新后立即跳转到顶部（无动画），curSelectedIndex=${prev} -> 0")
                } else {
                    curSelectedIndex = -1
                    immediateScrollIndexState.update { null }
                    AppLogger.d("HomeViewModel", "refreshData: 刷新返回空列表，重置curSelectedIndex=-1")
                }
                if (storiesState.value.isNotEmpty()) {
                    loadState.update { curr -> curr.copy(manualHasNext = true) }
                    AppLogger.d("HomeViewModel", "refreshData: 重置hasNext=true")
                } else {
                    loadState.update { curr -> curr.copy(manualHasNext = false) }
                    AppLogger.d("HomeViewModel", "refreshData: 列表为空，设置hasNext=false")
                }
            } else {
                AppLogger.w("HomeViewModel", "refreshData: stories数据为null")
                // The current list is kept as it is, and the no-data error is shown only when
                // there is nothing on screen to fall back on.
                if (storiesState.value.isEmpty()) {
                    loadState.update { curr ->
                        curr.copy(
                            manualHasNext = false,
                            loadMoreFailed = true,
                            errorMessage = LocaleStrings.getString(HomeStringIds.home_feed_no_data)
                        )
                    }
                }
            }
        } else {
            val pending = pendingInsert
            if (pending != null) {
                // A pending insert still gets applied when the request fails, and the toast
                // appears only when there was no insert to show.
                insertStoryAndMaybeShowShare(pending.stories, pending.showShare, pending.source)
            } else {
                ToastUtils.shortToast(response.responseMsg())
            }
            pendingInsert = null
            // Error state is set only for an empty list, so stories already on screen are not
            // replaced by an error view.
            if (storiesState.value.isEmpty()) {
                loadState.update { curr ->
                    curr.copy(
                        loadMoreFailed = true,
                        errorMessage = response.msg ?: LocaleStrings.getString(HomeStringIds.home_load_failed)
                    )
                }
            }
            AppLogger.e("HomeViewModel", "refreshData: API响应失败, code=${response.code}, message=${response.msg}")
        }
    } catch (e: CancellationException) {
        // Caught ahead of the general Exception branch so that cancelling the coroutine, including
        // during the delay, is not reported as a network error.
        throw e
    } catch (e: Exception) {
        val pending = pendingInsert
        if (pending != null) {
            insertStoryAndMaybeShowShare(pending.stories, pending.showShare, pending.source)
        } else {
            ToastUtils.shortToast(ErrorMessages.networkErrorMessage())
        }
        pendingInsert = null
        if (storiesState.value.isEmpty()) {
            loadState.update { curr ->
                curr.copy(
                    loadMoreFailed = true,
                    errorMessage = LocaleStrings.getString(CommonStrings.common_check_network_retry)
                )
            }
        }
        AppLogger.e("HomeViewModel", "refreshData: 请求异常: ${e.message}")
        Logger2.getLogWTF(e)
    } finally {
        // Runs on success, failure, exception and cancellation alike, so the refresh indicator
        // cannot stay stuck on.
        loadState.update { curr -> curr.copy(isRefresh = false) }
        AppLogger.d("HomeViewModel", "refreshData: 结束刷新")
    }
}
