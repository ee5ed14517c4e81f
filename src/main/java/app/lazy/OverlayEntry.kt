/*
 * One overlay in a stack: a unique id plus the composable it draws.
 */
package app.lazy

import androidx.compose.runtime.Composable

data class OverlayEntry(
    val id: Int,
    val content: @Composable () -> Unit
)
