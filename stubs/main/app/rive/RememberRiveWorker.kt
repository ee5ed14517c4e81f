// Stand-in for Rive's Compose API (app.rive:rive-android): creates the worker. The stand-in
// worker needs no native library, so it never fails and errorState stays empty.
package app.rive

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import app.rive.core.CommandQueue

@Composable
fun rememberRiveWorkerOrNull(errorState: MutableState<Throwable?>): CommandQueue? = remember { CommandQueue() }
