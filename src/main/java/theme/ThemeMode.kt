package theme

/**
 * How the app picks its palette: fixed light, fixed dark, or the device setting.
 */
enum class ThemeMode {
    LIGHT,
    DARK,
    FOLLOW_SYSTEM
}
