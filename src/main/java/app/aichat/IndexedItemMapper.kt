/*
 * Maps a numeric index to the mapper's result for that index and the list item at that index.
 */
package app.aichat

internal class IndexedItemMapper(
    private val mapper: (Int, Any?) -> Any?,
    private val items: List<Any?>
) : (Any?) -> Any? {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?): Any? {
        val index = (p1 as Number).toInt()
        return mapper(index, items[index])
    }
}
