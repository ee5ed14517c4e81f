/*
 * Fetches pending draft-completion pop-ups on the IO dispatcher and passes them to the view model.
 */
package app.main

import draft.usecase.CompletionPopUpUseCase
import draft.usecase.CompletionPopUpUseCase.CompletionPopUpResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class DraftCompletionPopUpsLambda(
    private val viewModel: MainViewModel
) {
    suspend fun invoke() {
        val useCase: CompletionPopUpUseCase = viewModel.getDraftCompletionPopUpUseCase
        // Only the use-case call runs on IO; the handler call below runs back in the caller's
        // context.
        val result = withContext(Dispatchers.IO) {
            useCase.getPendingPopUps()
        }
        // Errors are ignored
        if (result is CompletionPopUpResult.Success) {
            viewModel.handleDraftCompletionPopUps(result.popUps)
        }
    }
}
