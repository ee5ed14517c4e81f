package zenrobex

import usecase.QuateVikResult

internal class LoadCreationConfigAction(private val viewModel: ZenroBexViewModel) {
    suspend operator fun invoke() {
        val useCase = viewModel.creationConfigUseCase
        val uiState = useCase.execute()
        // Any other result leaves inputLimit at its current value.
        if (uiState is QuateVikResult.FeedConfigResult.FeedConfigSuccess) {
            viewModel.inputLimit.value = uiState.uiState.inputLimit()
        }
    }
}
