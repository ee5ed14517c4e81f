package navigation

import androidx.navigation3.runtime.NavKey
import app.functions2.NavigationTracker
import app.navigation.backstack.NavigationStackTracker
import kotlinx.coroutines.flow.FlowCollector

/**
 * Receives each new top key of the back stack: records it as the current key and refreshes the
 * tracked route stack.
 */
object CurrentKeyCollector : FlowCollector<NavKey?> {
    override suspend fun emit(value: NavKey?) {
        NavigationTracker.update(value)
        NavigationStackTracker.updateStack()
    }
}
