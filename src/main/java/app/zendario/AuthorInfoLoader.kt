package app.zendario

import app.jalrarel.AuthorInfoResult
import app.jalrarel.FetchAuthorInfoAction

class AuthorInfoLoader(
    private val viewModel: ZendaRioViewModel,
    private val userId: String,
) {
    suspend fun load() {
        // The use case switches to the IO dispatcher itself.
        when (val result = FetchAuthorInfoAction(userId).execute()) {
            is AuthorInfoResult.Success -> viewModel.authorInfoFlow.value = result.data
            is AuthorInfoResult.Failed -> viewModel.authorInfoFlow.value = null
        }
        // Loading ends on both outcomes, and a failed fetch resets author info to null.
        viewModel.loadingFlow.value = false
    }
}
