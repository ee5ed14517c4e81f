/*
 * Checks the stored agreement flag: when it is false or missing, only agreedState is set to true;
 * otherwise the view model's pending arguments are used once and passed to onConfirm.
 */
package app.zendario

import androidx.compose.runtime.MutableState
import storage.KeyValueStore

internal class AgreePendingActionCoroutine(
    private val viewModel: ZendaRioViewModel,
    private val onConfirm: ((String?, Int, Boolean, Map<String, Any?>?) -> Unit)?,
    private val agreedState: MutableState<Boolean>,
) {
    fun run() {
        val hasAgreed = KeyValueStore.getStore().decodeBool("custom_style_agreed_local", false)
        if (!hasAgreed) {
            agreedState.value = true
        } else {
            val pendingArgs = viewModel.pendingArgs ?: return
            // Cleared before the call, even when onConfirm is null, so a later run finds nothing
            // to send.
            viewModel.pendingArgs = null
            onConfirm?.invoke(pendingArgs.arg1, pendingArgs.arg2, pendingArgs.arg3, pendingArgs.arg4)
        }
    }
}
