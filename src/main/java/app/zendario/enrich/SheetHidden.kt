/*
 * Singleton for the sheet's hidden position, printed as "Hidden" by `toString`.
 */
package app.zendario.enrich

data object SheetHidden : SheetValue2() {
    override fun toString(): String = "Hidden"
}
