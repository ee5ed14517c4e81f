/*
 * Runs a deferred step that, after a short wait, drops the project's pending indicator job, merges
 * the project into the shared generation queue, and may make it the indicator's current project.
 * The queue is updated with a compare-and-set retry loop, so concurrent tasks neither duplicate
 * nor lose entries. When the project becomes current, the view model's display state is reset. It
 * then either shows the bubble and schedules a hide job, or skips the bubble and starts polling at
 * once.
 */
package app.main

import androidx.lifecycle.viewModelScope
import logging.AppLogger
import com.callelor.moment.home.page.main.viewmodel.GenerationIndicatorItem
import com.callelor.moment.home.page.main.viewmodel.TabImageSource
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import navigation.SuspendActionLambda

class GenerationIndicatorShowTask(
    val viewModel: MainViewModel,
    val projectId: String,
    val tabImage: TabImageSource?,
    val skipBubble: Boolean
) {
    suspend fun run() {
        // 600ms 延迟
        delay(600)

        // 移除pending job
        viewModel.getPendingIndicatorJobs().remove(projectId)
        AppLogger.info("MainViewModel", "setGenerationIndicatorVisible: 600ms delay completed for projectId=$projectId")

        // 更新前该项目是否已在队列中
        val alreadyQueued = viewModel.getGenerationQueue().value.any { it.projectId == projectId }

        // 原子更新队列：去重 + 追加
        val indicatorItem = GenerationIndicatorItem(projectId = projectId, tabImage = tabImage)
        // Retries until compareAndSet succeeds: if another coroutine replaced the queue between
        // the read and the write, the merge is redone on the fresh list, so each projectId appears
        // at most once.
        while (true) {
            val current = viewModel.getGenerationQueue().value
            val existingIndex = current.indexOfFirst { it.projectId == projectId }
            val newQueue = if (existingIndex >= 0) {
                // 已在队列中：更新 tabImage
                if (tabImage != null) {
                    current.map { item ->
                        if (item.projectId == projectId) item.copy(tabImage = tabImage) else item
                    }
                } else {
                    // With no new image the list is returned unchanged, so the compareAndSet only
                    // confirms that nothing else changed it meanwhile.
                    current
                }
            } else {
                // 不在队列中：追加
                current + indicatorItem
            }
            if (viewModel.getGenerationQueue().compareAndSet(current, newQueue)) {
                break
            }
        }

        val rawCurrentId = viewModel.getCurrentGenerationProjectIdState().value

        // 当前没有展示中的项目，或该项目新入队且不是当前展示的项目时，切换展示
        if (if (alreadyQueued) rawCurrentId == null else rawCurrentId == null || rawCurrentId != projectId) {
            val nextItem = GenerationIndicatorItem(projectId = projectId, tabImage = tabImage)
            viewModel.getCurrentGenerationProjectIdState().value = nextItem.projectId
            viewModel.getGenerationTabImage().value = nextItem.tabImage
            viewModel.preloadTabImage(tabImage)
            viewModel.saveGenerationState()
            viewModel.updatePollingQueue(isActive = true)
            // Cancelling any earlier hide job keeps it from acting on the newly shown project.
            viewModel.hideJob?.cancel()

            // Both branches reset progress to 0.1 and start its animation; they differ only in
            // bubble visibility, in whether the polling timer runs, and in whether a hide job is
            // launched.
            if (skipBubble) {
                // 跳过泡泡，直接展示在底部按钮
                viewModel.getGenerationIndicatorVisibleState().value = false
                viewModel.startPollingTimer()
                viewModel.getGenerationProgress().value = 0.1f
                val key = nextItem.projectId ?: projectId
                viewModel.startProgressAnimation(key)
                AppLogger.info("MainViewModel", "Skip bubble phase, show directly on MeBarItem with animation")
            } else {
                viewModel.getGenerationIndicatorVisibleState().value = true
                viewModel.stopPollingTimer()
                viewModel.getGenerationProgress().value = 0.1f
                val key = nextItem.projectId ?: projectId
                viewModel.startProgressAnimation(key)
                // 启动隐藏泡泡的任务
                viewModel.hideJob = viewModel.viewModelScope.launch(
                    block = SuspendActionLambda(
                        viewModel,
                        nextItem,
                        null,
                        2
                    )
                )
            }
        }
    }
}
