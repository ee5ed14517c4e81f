package ui.dialog

/**
 * What a global dialog button asks the navigator to do: a [route] and its [data].
 */
data class DialogAction(
    val route: String,
    val data: String? = null,
) {
    /** The data handed to the route's command; empty when there is none. */
    fun payload(): String = data.orEmpty()
}
