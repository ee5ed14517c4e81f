/*
 * Casts the argument to Number, reads that list position and returns what action gives for the
 * element.
 */
package app.zendario.enrich

/** 按下标取 list 元素并转发给 action，返回其结果。 */
class IndexedItemDispatcher(
    private val action: (Any?) -> Any?,
    private val list: List<Any?>
) : (Any?) -> Any? {
    override fun invoke(any: Any?): Any? {
        val index = (any as Number).toInt()
        val item = list[index]
        return action(item)
    }
}
