package app.zendario.imagestate

import androidx.compose.runtime.MutableState

/** The role dialog's show callback, as the merged lambdas name it. */
object RoleDataInitializer {
    /** Opens the dialog (ForwardingFunction0 selector 1). */
    @JvmStatic
    fun showDialog(state: MutableState<Boolean>): Any {
        state.value = true
        return Unit
    }
}
