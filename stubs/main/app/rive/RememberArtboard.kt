// Stand-in for Rive's Compose API (app.rive:rive-android): picks an artboard of a file by name.
package app.rive

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

@Composable
fun rememberArtboard(file: RiveFile, artboardName: String?): Artboard =
    remember(file, artboardName) { Artboard(artboardName) }
