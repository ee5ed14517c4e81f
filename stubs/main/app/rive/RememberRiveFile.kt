// Stand-in for Rive's Compose API (app.rive:rive-android): loads a .riv file. The bytes are read
// from the raw resource; a missing resource gives Result.Error, as in the library.
package app.rive

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import app.rive.core.CommandQueue

@Composable
fun rememberRiveFile(source: RiveFileSource, riveWorker: CommandQueue): Result<RiveFile> =
    remember(source) {
        when (source) {
            is RiveFileSource.RawRes -> try {
                Result.Success(RiveFile(source.resources.openRawResource(source.resId).use { it.readBytes() }))
            } catch (e: Exception) {
                Result.Error(e)
            }
        }
    }
