/*
 * Dispose callback for a DisposableEffect: when the effect leaves composition or restarts, it sets
 * the shared grid size back to 0.dp.
 */
package creator.album

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.MutableState
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

class ResetDpOnDispose(
    private val gridSize: MutableState<Dp>
) : DisposableEffectResult {
    override fun dispose() {
        gridSize.value = 0.dp
    }
}
