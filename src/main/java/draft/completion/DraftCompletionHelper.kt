package draft.completion

import draft.usecase.CompletionPopUpUseCase

/** Builds the use case that loads the draft completion pop-ups. */
object DraftCompletionHelper {
    @JvmStatic
    fun createDraftCompletionUseCase() = CompletionPopUpUseCase()
}
