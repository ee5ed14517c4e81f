/*
 * Flips a boolean state and marks the inline constraint set as known dirty, so the changed
 * constraints are taken up the next time the layout is built.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE")
package zendario.velronix

import androidx.compose.runtime.MutableState
import androidx.constraintlayout.compose.ConstraintSetForInlineDsl

class ToggleFlagLambda(
    private val enabledState: MutableState<Boolean>,
    private val constraintSet: ConstraintSetForInlineDsl
): () -> Unit {

    override fun invoke() {
        enabledState.value = !enabledState.value
        // This runs after the flag flip, so both changes happen in the same call.
        constraintSet.knownDirty = true
    }
}
