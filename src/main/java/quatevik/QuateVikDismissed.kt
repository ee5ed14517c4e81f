package quatevik

/** The art-style overlay's event once its closing animation has run: the overlay is gone. */
data object QuateVikDismissed

/** Reads the art-style overlay's close-requested state. */
@Suppress("UNCHECKED_CAST")
fun isQuateVikCloseRequested(state: androidx.compose.runtime.MutableState<*>): Boolean =
    (state as androidx.compose.runtime.MutableState<Boolean>).value

/** Reads the art-style overlay's closing state. */
@Suppress("UNCHECKED_CAST")
fun isQuateVikClosing(state: androidx.compose.runtime.MutableState<*>): Boolean =
    (state as androidx.compose.runtime.MutableState<Boolean>).value
