/*
 * Wraps a Boolean Compose state so that invoking it with a coroutine scope sets the state to
 * false.
 */
package app.chat.nodes

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope

class ResetAnimationLambda(val state: MutableState<Boolean>) {
    suspend operator fun invoke(scope: CoroutineScope) {
        state.value = false
    }
}
