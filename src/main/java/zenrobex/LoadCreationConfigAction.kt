/*
 * Publishes maxTextLength from the creation-config use case as the input limit, but only on a
 * success that carries data; other results leave it unchanged.
 */
package zenrobex

import usecase.QuateVikResult

internal class LoadCreationConfigAction(private val viewModel: ZenroBexViewModel) {
    suspend operator fun invoke() {
        val useCase = viewModel.creationConfigUseCase
        val uiState = useCase.execute()
        if (uiState is QuateVikResult.FeedConfigResult.FeedConfigSuccess) {
            uiState.data?.let { viewModel._inputLimitFlow.value = it.maxTextLength }
        }
    }
}
