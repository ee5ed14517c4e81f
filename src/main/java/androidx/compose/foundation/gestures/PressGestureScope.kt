package androidx.compose.foundation.gestures

import androidx.compose.ui.unit.Density

/**
 * Receiver scope for a press handler that also implements the [Density] interface.
 *
 * It provides the ability to wait for the release of a pointer via [awaitRelease] or
 * [tryAwaitRelease].
 */
interface PressGestureScope : Density {
    /**
     * Waits until the press was released or cancelled.
     */
    suspend fun awaitRelease()

    /**
     * Waits until the press was released or cancelled and tells whether it was released.
     */
    suspend fun tryAwaitRelease(): Boolean
}
