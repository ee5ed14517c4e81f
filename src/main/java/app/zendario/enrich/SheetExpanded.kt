/*
 * Singleton for the sheet's fully expanded position; `toString` gives "Expanded".
 */
package app.zendario.enrich

data object SheetExpanded : SheetValue2() {
    override fun toString(): String = "Expanded"
}
