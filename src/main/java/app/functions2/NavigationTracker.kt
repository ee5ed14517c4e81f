package app.functions2

import androidx.navigation3.runtime.NavKey
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import navigation.DeepLinkContext

/**
 * The key on top of the back stack, fed by CurrentKeyCollector; null before the first key and
 * after the stack is detached.
 */
object NavigationTracker {
    private val currentKeyState = MutableStateFlow<NavKey?>(null)

    fun trackerFlow(): StateFlow<NavKey?> = currentKeyState.asStateFlow()

    fun currentKey(): NavKey? = currentKeyState.value

    /** [currentKey] under the name the Me tab and the draft box read it by. */
    fun currentDestination(): NavKey? = currentKey()

    fun getCurrentContext(): DeepLinkContext? = currentKeyState.value as? DeepLinkContext

    fun update(key: NavKey?) {
        currentKeyState.value = key
    }

    fun reset() {
        currentKeyState.value = null
    }
}
