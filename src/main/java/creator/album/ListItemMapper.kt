/*
 * Index-only lambda that applies function to list[p1]; a bad index throws.
 */
package creator.album

class ListItemMapper(
    private val function: (Any?) -> Any?,
    private val list: List<Any?>
) : Function1<Int, Any?> {
    override fun invoke(p1: Int): Any? =
        function.invoke(list[p1])
}
