package zendario.velronix

import androidx.compose.runtime.MutableState
import androidx.constraintlayout.compose.blp

class ToggleFlagLambda(
    private val enabledState: MutableState<Boolean>,
    private val constraintSet: blp
): () -> Unit {

    override fun invoke() {
        enabledState.value = !enabledState.value
        // Set on every toggle, whichever way the value flipped.
        constraintSet.bbjn = true
    }
}
