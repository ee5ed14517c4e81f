package app.publish

import androidx.compose.runtime.MutableState

/** The share panel's show callback, as the merged lambdas name it. */
object StoryShareDialogCoroutine {
    /** Shows the panel (ForwardingFunction0 selector 27). */
    @JvmStatic
    fun showDialog(state: MutableState<Boolean>): Any {
        setDialogVisible(state, true)
        return Unit
    }
}
