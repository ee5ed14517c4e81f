package app.compose.widget

/**
 * How TitleBar draws its navigation and action icons.
 */
enum class LiquidIconStyle {
    /** The plain 28dp icon in the theme's primary text color. */
    None,
    LiquidGlass,
    WhiteLiquid,
}
