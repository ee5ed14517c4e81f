/*
 * A function object that ignores its argument and always returns null.
 */
package app.zendario.enrich

object NullResultFunction : (Any?) -> Any? {
    override fun invoke(i: Any?): Any? = null
}
