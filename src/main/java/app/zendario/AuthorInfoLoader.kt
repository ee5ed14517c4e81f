/*
 * Fetches author info for one user id, publishes the data or null on failure, then clears the
 * loading flag.
 */
package app.zendario

import app.jalrarel.AuthorInfoResult

class AuthorInfoLoader(
    private val viewModel: ZendaRioViewModel,
    private val userId: String,
) {
    suspend fun load() {
        // The use case switches to the IO dispatcher itself.
        when (val result = viewModel.fetchAuthorInfoUseCase(userId)) {
            is AuthorInfoResult.Success -> viewModel.authorInfoFlow.value = result.data
            is AuthorInfoResult.Failed -> viewModel.authorInfoFlow.value = null
        }
        // Runs after either branch, so loading ends even when the fetch fails.
        viewModel.loadingFlow.value = false
    }
}
