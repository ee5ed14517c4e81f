/*
 * Callback that launches retry5sCopy in viewModelScope on every invoke; the job is cancelled when
 * the view model is cleared.
 */
package app.zendario

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch

internal class LoadViewModelScope(private val viewModel: ZendaRioViewModel) : () -> Unit {
    override fun invoke() {
        viewModel.run { viewModelScope.launch { retry5sCopy() } }
    }
}
