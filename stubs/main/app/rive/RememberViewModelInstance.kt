// Stand-in for Rive's Compose API (app.rive:rive-android): creates a view model instance of a file.
package app.rive

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

@Composable
fun rememberViewModelInstance(file: RiveFile, source: ViewModelInstanceSource): ViewModelInstance =
    remember(file) { ViewModelInstance(source) }
