/*
 * Reloads the friends story feed from page 1. It first resets the selected-tab report context with
 * the given playSource and marks the UI state as refreshing with every error cleared, then
 * requests 20 stories. On success it replaces the stories, resets the selection and scroll index,
 * and sets hasMore. On a failed response or an exception it keeps the existing stories, shows a
 * full-page error only when there are none, and toasts. All results are written straight into the
 * view model's mutable fields.
 */
package app.friends

import app.locale.LocaleStrings
import app.brinonex.FeedsReportContext
import app.brinonex.BrinoNexItem
import com.callelor.moment.common.CommonStrings
import com.callelor.moment.common.bean.base.isSuccess
import com.callelor.moment.common.bean.base.responseMsg
import com.callelor.moment.home.page.friends.api.FriendsApiProvider
import errors.ErrorMessages
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.update
import logging.AppLogger
import logging.Logger2
import ui.toast.ToastUtils

/**
 * 处理刷新数据流程的逻辑
 *
 * 原始方法：refreshData()
 */
class RefreshFeedsLambda(
    private val playSource: String,
    private val viewModel: FriendsViewModel
) {
    suspend operator fun invoke() {
        // 用新的playSource重建feedsReportContext
        viewModel.mutableSelectedTab.value = FeedsReportContext(playSource = playSource)
        AppLogger.info("FriendsViewModel", "refreshData: 更新feedsReportContext.playSource=$playSource")

        // update applies the copy atomically to the current state, so fields this call does not
        // name keep their values.
        viewModel.mutableUiState.update {
            it.copy(
                isRefreshing = true,
                error = null,
                isFullPageError = false,
                fullPageErrorMessage = null
            )
        }
        // The page request below reads viewModel.currentPage, so this reset must happen before it.
        viewModel.currentPage = 1

        try {
            // 延迟50ms
            delay(50L)

            // 获取第一页数据
            val response = FriendsApiProvider.getInstance().getFriendsStories(page = viewModel.currentPage, size = 20)

            if (response.isSuccess()) {
                // 刷新成功，先清空之前的数据
                viewModel.mutableStories.value = emptyList()
                // A null data object or null story list gives an empty list, which then takes the
                // empty-feed branch.
                val apiStories = response.data?.stories.orEmpty()
                // Each item is tagged with the reqId and isRec from the same response.
                val newStories = apiStories.map { story ->
                    BrinoNexItem.createBrinoNexItem(
                        story,
                        reqId = response.data?.reqId,
                        isRec = response.data?.isRec
                    )
                }
                viewModel.mutableStories.value = newStories
                viewModel.updateStories(newStories)

                // 重置索引到第一个
                if (newStories.isNotEmpty()) {
                    // oldIndex is kept only for the log line.
                    val oldIndex = viewModel.curSelectedIndex
                    viewModel.curSelectedIndex = 0
                    // 刷新后立即滚动到顶部
                    viewModel.mutableImmediateScrollIndex.value = 0
                    AppLogger.info("FriendsViewModel", "刷新后重置索引: $oldIndex -> 0")
                } else {
                    // An empty feed means no selection (-1) and no pending scroll target.
                    viewModel.curSelectedIndex = -1
                    viewModel.mutableImmediateScrollIndex.value = null
                }

                // 检查是否还有更多数据
                viewModel.mutableUiState.update {
                    // hasMore compares against the page size 20: 20 returned stories give true,
                    // and 13 give false. A last page of exactly 20 still reports true.
                    it.copy(
                        isRefreshing = false,
                        hasMore = apiStories.size >= 20
                    )
                }

                AppLogger.info("FriendsViewModel", "刷新成功: ${newStories.size} 条故事")
            } else {
                // 刷新失败，获取当前状态中现有的stories
                val existingStories = viewModel.mutableStories.value
                // A failed response does not clear the stories, so the full-page error card is
                // shown only when nothing was loaded before. Otherwise the old list stays visible.
                if (existingStories.isEmpty()) {
                    // 如果没有数据，显示错误卡片
                    viewModel.mutableUiState.update {
                        // The server message is preferred, and the generic load-failed string is
                        // the fallback.
                        it.copy(
                            isRefreshing = false,
                            isFullPageError = true,
                            fullPageErrorMessage = response.msg ?: LocaleStrings.getString(CommonStrings.common_load_failed)
                        )
                    }
                } else {
                    // 有数据，只显示通知
                    viewModel.mutableUiState.update {
                        it.copy(
                            isRefreshing = false
                        )
                    }
                }
                // The toast is shown in both branches, so a user who still sees old stories is
                // also told that the refresh failed.
                ToastUtils.shortToast(response.responseMsg())
            }
        } catch (e: CancellationException) {
            // isRefreshing is cleared before rethrowing so that a cancelled refresh does not leave
            // the indicator on.
            viewModel.mutableUiState.update { it.copy(isRefreshing = false) }
            throw e
        } catch (e: Exception) {
            AppLogger.error("FriendsViewModel", "刷新异常: ${e.message}")
            Logger2.getLogWTF(e)

            // 刷新失败，获取当前状态中现有的stories
            val existingStories = viewModel.mutableStories.value
            // This follows the same rule as a failed response, but the full-page message asks the
            // user to check the network.
            if (existingStories.isEmpty()) {
                viewModel.mutableUiState.update {
                    it.copy(
                        isRefreshing = false,
                        isFullPageError = true,
                        fullPageErrorMessage = LocaleStrings.getString(CommonStrings.common_check_network_retry)
                    )
                }
            } else {
                viewModel.mutableUiState.update {
                    it.copy(
                        isRefreshing = false
                    )
                }
            }

            // 统一通过全局 ErrorMessages 进行错误提示
            ToastUtils.shortToast(ErrorMessages.defaultError())
        }
    }
}
