/*
 * Loads the art style list for the view model. It marks the UI state as loading and runs the use
 * case. On success it stores the styles, clears the loading flag and then notifies the view model;
 * on error it clears the flag, stores the error message and logs it. Each state change is a
 * compare-and-set retry loop.
 */
package app.zendario.enrich

import app.audiocache.UiHelpers
import kotlinx.coroutines.CoroutineScope
import app.zendario.enrich.QuateVikViewModel as OverviewStoryViewModel
import usecase.QuateVikResult.FeedConfigResult

/** 加载艺术风格列表：成功时更新列表并通知 ViewModel，失败时写入错误信息并记录日志。 */
class QuateVikLoadCoroutine(
    private val viewModel: OverviewStoryViewModel
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        // Retries until no other writer changed uiStateFlow between the read and the write, so
        // fields updated meanwhile are kept.
        while (true) {
            val current = viewModel.uiStateFlow.value
            val loading = current.copy(isLoadingArtStyles = true)
            if (viewModel.uiStateFlow.compareAndSet(current, loading)) {
                break
            }
        }
        val result = viewModel.getArtStylesUseCase.execute()
        when (result) {
            is FeedConfigResult.FeedConfigSuccess -> {
                // A null data list becomes an empty list, so the view model never receives null
                // styles.
                val styles = result.data.orEmpty()
                while (true) {
                    val current = viewModel.artStyles.value
                    if (viewModel.artStyles.compareAndSet(current, styles)) {
                        break
                    }
                }
                while (true) {
                    val currentUiState = viewModel.uiStateFlow.value
                    val loaded = currentUiState.copy(isLoadingArtStyles = false)
                    if (viewModel.uiStateFlow.compareAndSet(currentUiState, loaded)) {
                        break
                    }
                }
                // Called only after both flows hold the new styles and the loading flag is
                // cleared.
                viewModel.onStyleListUpdated(styles)
            }
            is FeedConfigResult.FeedConfigError -> {
                while (true) {
                    val current = viewModel.uiStateFlow.value
                    val failed = current.copy(
                        isLoadingArtStyles = false,
                        errorMessage = result.message
                    )
                    if (viewModel.uiStateFlow.compareAndSet(current, failed)) {
                        break
                    }
                }
                UiHelpers.logError("加载艺术风格失败: ", result.message, "OverviewStoryViewModel")
            }
        }
    }
}
