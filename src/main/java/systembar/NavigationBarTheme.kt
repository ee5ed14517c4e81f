package systembar

/** Colour of the navigation bar's buttons. */
enum class NavigationBarTheme {
    /** Dark buttons, for a light bar. */
    DARK_CONTENT,

    /** Light buttons, for a dark bar. */
    LIGHT_CONTENT,
}
