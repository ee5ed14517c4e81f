/*
 * Ends voice switching mode when the voice panel's effect leaves composition.
 */
package app.dubbing.tabs

import androidx.compose.runtime.DisposableEffectResult

class DubbingReleaseEffect(private val viewModel: DubbingEditViewModel) : DisposableEffectResult {
    override fun dispose() {
        viewModel.dubbingCharacterViewModel.setSwitching(false)
    }
}
