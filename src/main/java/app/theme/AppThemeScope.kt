package app.theme

/**
 * Receiver for the content of [AppThemeScreen] and [BaseScreen]; one instance is remembered per
 * screen.
 */
class AppThemeScope
