package rive.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.staticCompositionLocalOf
import app.rive.core.CommandQueue
import app.rive.rememberRiveWorkerOrNull
import logging.AppLogger

private const val TAG = "RiveWorkerProvider"

/**
 * Composition local for providing the RiveWorker
 */
val LocalRiveWorker = staticCompositionLocalOf<CommandQueue?>{null}

/**
 * This provider creates a [CommandQueue] instance and exposes it via
 * a CompositionLocal. The value is null if the worker could not be created.
 */
@Composable
fun RiveWorkerProvider(content: @Composable () -> Unit) {
    // The error holder is remembered so it survives recomposition, and it is handed to
    // rememberRiveWorkerOrNull.
    val error = remember { mutableStateOf<Throwable?>(null) }
    val worker = rememberRiveWorkerOrNull(error)

    // This runs on every recomposition while an error is held, so one failure can be logged
    // repeatedly.
    error.value?.let { AppLogger.log(TAG, "Failed to create RiveWorker: ${it.message}") }
    // Content always composes; consumers must handle a null worker.
    CompositionLocalProvider(LocalRiveWorker provides worker) {
        content()
    }
}
