/*
 * Adapts an (index, item) function to an index-only lambda by fetching the item from list.
 */
package creator.album

class IndexedItemLambda(
    private val function: (Int, Any?) -> Any?,
    private val list: List<Any?>
) : Function1<Int, Any?> {
    override fun invoke(p1: Int): Any? {
        return function.invoke(p1, list[p1])
    }
}
