/*
 * Per-index lambda that returns null for every index.
 */
package creator.album

object NullKeyLambda : Function1<Int, Any?> {
    override fun invoke(p1: Int): Any? = null
}
