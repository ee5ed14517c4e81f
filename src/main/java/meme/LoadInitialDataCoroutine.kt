/*
 * Loads the first page of meme templates and writes the outcome into the view model's shared UI
 * state. The isInitialized flag is set before the first suspension, so a second call returns early
 * even while the first is still loading. On success it stores the next page number, removes
 * duplicate templates by id and sets hasMore when the page was not empty. On error it shows a
 * toast and flags the error page. The top-level function of the same name wraps the call as a
 * coroutine launch block and ignores the completion it is given.
 */
package meme

import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.update
import logging.AppLogger
import template.jump.TemplateResult
import ui.toast.ToastUtils

internal class LoadInitialDataCoroutine(private val viewModel: MemeViewModel) {

    suspend fun loadInitialData() {
        // 如果已经初始化，直接返回
        if (viewModel.isInitialized) {
            AppLogger.logInfo("MemeViewModel", "loadInitialData() -> already initialized, returning")
            return
        }
        // Setting the flag before delay() means a call that arrives during the delay or the
        // request sees true and returns at once.
        viewModel.isInitialized = true

        AppLogger.logInfo("MemeViewModel", "loadInitialData() -> setting isLoadingPage = true")
        viewModel._uiState.update { it.copy(isLoadingPage = true, isErrorPage = false) }

        // 短暂延迟后再请求数据
        delay(50)

        AppLogger.logInfo("MemeViewModel", "loadInitialData() -> executing useCase for page 1")
        when (val result = viewModel.templateUseCase.execute(page = 1)) {
            is TemplateResult.Success -> {
                AppLogger.logInfo("MemeViewModel", "loadInitialData() -> Success, received ${result.page.templates?.size ?: 0} templates")
                // A null nextPage falls back to 1, so the next load-more request asks for page 1
                // again.
                viewModel.currentPage = result.page.nextPage ?: 1
                // The list is deduplicated but hasMore uses the raw size: templates with ids a, b,
                // a give the list a, b and hasMore true; null templates give an empty list and
                // hasMore false.
                viewModel._uiState.update {
                    it.copy(
                        isLoadingPage = false,
                        templateList = result.page.templates?.distinctBy { template -> template.templateId } ?: emptyList(),
                        hasMore = (result.page.templates?.size ?: 0) > 0
                    )
                }
            }
            is TemplateResult.Error -> {
                AppLogger.logError("MemeViewModel", "loadInitialData() -> Error: ${result.message}, errorCode: ${result.errorCode}")
                ToastUtils.shortToast(result.message)
                viewModel._uiState.update { it.copy(isLoadingPage = false, isErrorPage = true) }
            }
        }
    }
}

/**
 * [LoadInitialDataCoroutine.loadInitialData] as a launch block, under the form the meme page's
 * initialize (SuspendTaskLambda case 19) launches it by; the completion is not kept.
 */
internal fun LoadInitialDataCoroutine(
    viewModel: MemeViewModel,
    completion: Continuation<*>?,
): suspend CoroutineScope.() -> Unit = { LoadInitialDataCoroutine(viewModel).loadInitialData() }
