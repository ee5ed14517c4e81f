/*
 * Singleton for the sheet's half-expanded position; `toString` gives "HalfExpanded".
 */
package app.zendario.enrich

data object SheetHalfExpanded : SheetValue2() {
    override fun toString(): String = "HalfExpanded"
}
