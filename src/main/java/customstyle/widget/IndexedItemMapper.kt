/*
 * Turns a Number index into the transformed element of items at that position; out-of-range
 * indexes throw.
 */
package customstyle.widget

class IndexedItemMapper(
    private val transform: (Any?) -> Any?,
    private val items: List<Any?>
) : (Any?) -> Any?{
    override fun invoke(p1: Any?): Any? {
        val index = (p1 as Number).toInt()
        return transform(items[index])
    }
}
