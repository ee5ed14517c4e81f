/*
 * Supplies a BoxScope composable that draws nothing, exposed as a reusable lambda.
 */
package app.compose.widget

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable

object TopArrowContainerComposables {

    @Composable
    fun BoxScope.topArrowContent() = Unit

    val topArrowContent: @Composable BoxScope.() -> Unit =
        {
            topArrowContent()
        }
}
