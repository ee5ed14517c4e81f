/*
 * Runs the creation config use case once and publishes the result to the view model's
 * creationConfigFlow: the success payload cast to CreatorUiState, or a default CreatorUiState
 * after logging the error.
 */
package app.zendario

import app.jalrarel.CreatorUiState
import logging.logE
import usecase.QuateVikResult

class FetchCreationConfigJob(val viewModel: ZendaRioViewModel) {
    suspend fun run() {
        when (val result = viewModel.creationConfigUseCase.execute()) {
            is QuateVikResult.FeedConfigResult.FeedConfigSuccess -> {
                viewModel.creationConfigFlow.value = result.data as CreatorUiState
            }
            is QuateVikResult.FeedConfigResult.FeedConfigError -> {
                logE("获取创作配置失败: ${result.error}", "ZendaRioViewModel")
                viewModel.creationConfigFlow.value = CreatorUiState()
            }
        }
    }
}
