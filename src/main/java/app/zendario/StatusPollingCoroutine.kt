/*
 * Suspend helpers that collect or reset the view model's state flows; the two collectors suspend
 * until their coroutine is cancelled.
 */
package app.zendario

import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.update
import zendario.state.copy

/**
 * 显示 Loading 动画
 */
suspend fun showLoadingOverlay(viewModel: ZendaRioViewModel) {
    viewModel.rechargeUiState.update { it.copy(showLoadingOverlay = true) }
    // 延迟300ms重置状态
    delay(300)
    viewModel.setOverlayMessage(null)
}

/**
 * 合并图片列表、历史列表与界面状态并收集
 */
suspend fun collectCombinedLists(viewModel: ZendaRioViewModel) {
    // combine emits only after all three flows have emitted once, then again whenever any of them
    // changes.
    combine(viewModel.imageList, viewModel.historyList, viewModel.uiState, CombineListsAction(4))
        .collect(ResultCollector(viewModel, 0))
}

/**
 * 收集图片列表变化
 */
suspend fun collectImageList(viewModel: ZendaRioViewModel) {
    viewModel.imageList.collect(ResultCollector(viewModel, 1))
}

/**
 * 10秒后重置编辑请求状态
 */
suspend fun resetEditRequestAfterDelay(viewModel: ZendaRioViewModel) {
    delay(10000)
    // update applies the check atomically; when the flag is already false the same state is
    // returned, so the flow emits nothing new.
    viewModel.uiState.update { current ->
        if (current.isProcessingEditRequest) {
            current.copy(isProcessingEditRequest = false)
        } else {
            current
        }
    }
}
