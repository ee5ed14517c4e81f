/*
 * Holds one empty composable lambda for a box scope, shared as a single instance.
 */
package app.compose.widget

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable

private object MaskViewSingletons {
    val lambda: @Composable BoxScope.() -> Unit = {}
}
