// Stand-in for Rive's Compose API (app.rive:rive-android; its renderer is native). It lays out an
// empty box of the size the modifier asks for and takes no pointer input, so touches pass through.
package app.rive

import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

@Composable
fun Rive(
    file: RiveFile,
    modifier: Modifier,
    artboard: Artboard?,
    viewModelInstance: ViewModelInstance?,
    fit: Fit,
    pointerInputMode: RivePointerInputMode,
) {
    Box(modifier)
}
