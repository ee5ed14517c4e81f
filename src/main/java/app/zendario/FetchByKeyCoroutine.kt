/*
 * Thin suspend wrapper that forwards the input to viewModel.fetchByKey and returns its result.
 */
package app.zendario

internal class FetchByKeyCoroutine(
    private val viewModel: ZendaRioViewModel,
) {
    suspend fun run(input: String) = viewModel.fetchByKey(input)
}
