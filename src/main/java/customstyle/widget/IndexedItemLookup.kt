/*
 * Maps a numeric index to the transformed list element at that position; the index must fall
 * within items.
 */
package customstyle.widget

class IndexedItemLookup(
    private val transform: (Any?) -> Any?,
    private val items: List<Any?>
) : (Any?) -> Any?{

    override fun invoke(p1: Any?): Any? {
        val index = (p1 as Number).toInt()
        return transform(items[index])
    }
}
