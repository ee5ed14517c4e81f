package dialog

/**
 * Where a global dialog request comes from.
 */
sealed interface DialogSource {
    data class Named(val name: String) : DialogSource
}
