package systembar

/** Colour of the status bar's icons and text. */
enum class Theme {
    /** Dark icons, for a light bar. */
    DARK_CONTENT,

    /** Light icons, for a dark bar. */
    LIGHT_CONTENT,
}
