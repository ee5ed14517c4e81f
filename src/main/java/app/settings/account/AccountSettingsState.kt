package app.settings.account

/**
 * Defaults hold until the repository's first emission: recommendations on and the dialog hidden.
 */
data class AccountSettingsState(
    val enableSmartRecommend: Boolean = true,
    val showDisableRecommendDialog: Boolean = false,
)
