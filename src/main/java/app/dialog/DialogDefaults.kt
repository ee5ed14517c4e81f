package app.dialog

/** Window settings of a full-screen dialog: whether it takes the key focus, and dark status-bar icons. */
data class DialogWindowStyle(val focusable: Boolean = true, val lightStatusBar: Boolean = false)

/** Settings shared by the app's dialogs. */
object DialogDefaults {
    /** The usual dialog window: focusable, light status-bar icons over the dimmed screen. */
    fun windowStyle(): DialogWindowStyle = DialogWindowStyle()
}
