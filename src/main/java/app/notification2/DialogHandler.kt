package app.notification2

/**
 * Listener registered with AppBootstrapper.registerDialogHandler. AppBootstrapper calls
 * onDialogDismissed with the id of each active popup it dismisses.
 */
interface DialogHandler {
    fun onDialogConfirmed(id: String)

    fun onDialogDismissed(id: String)
}
