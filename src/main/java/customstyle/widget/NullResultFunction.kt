/*
 * A one-argument function that ignores its input and always returns null.
 */
package customstyle.widget

object NullResultFunction : (Any?) -> Any?{
    override fun invoke(p1: Any?): Any? = null
}
