package app.zendario.enrich

/**
 * Closed set of sheet positions; each subtype overrides toString with a short label.
 */
sealed class SheetValue2 {
    /** The three positions under the names the sheet's scroll handlers read them by. */
    companion object {
        val SheetHidden: SheetValue2 get() = app.zendario.enrich.SheetHidden

        /** [SheetHidden] under the name the style view model's image sheet state starts from. */
        val Hidden: SheetValue2 get() = app.zendario.enrich.SheetHidden

        val SheetHalfExpanded: SheetValue2 get() = app.zendario.enrich.SheetHalfExpanded

        val SheetExpanded: SheetValue2 get() = app.zendario.enrich.SheetExpanded

        /** [SheetHalfExpanded] and [SheetExpanded] under the names the sheet's drag handlers read them by. */
        val HalfExpanded: SheetValue2 get() = app.zendario.enrich.SheetHalfExpanded

        val Expanded: SheetValue2 get() = app.zendario.enrich.SheetExpanded
    }
}
