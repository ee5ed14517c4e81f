/*
 * Wraps a text field's inner content slot. Each wrapper is exposed both as a composable function
 * and as a lambda property of the same name. Every wrapper simply invokes the passed inner field
 * unchanged.
 */
package app.compose.widget

import androidx.compose.runtime.Composable

object SafeBasicTextFieldComposables {

    @Composable
    fun innerTextFieldPreviewContent(innerTextField: @Composable () -> Unit) {
        innerTextField()
    }

    @Composable
    fun innerTextFieldContent(innerTextField: @Composable () -> Unit) {
        innerTextField()
    }

    val innerTextFieldContent: @Composable (@Composable () -> Unit) -> Unit =
        { innerTextField ->
            innerTextFieldContent(innerTextField)
        }

    val innerTextFieldPreviewContent: @Composable (@Composable () -> Unit) -> Unit =
        { innerTextField ->
            innerTextFieldPreviewContent(innerTextField)
        }
}
