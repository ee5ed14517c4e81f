package app.zendario.enrich

/**
 * Closed set of sheet positions; each subtype overrides toString with a short label.
 */
sealed class SheetValue2 {
}
