package app.settings.account

/**
 * Defaults hold until GET users/settings answers: recommendations on and the dialog hidden.
 */
data class AccountSettingsState(
    val personalizedEnabled: Boolean = true,
    val showCloseDialog: Boolean = false,
)
