/*
 * Turns a numeric argument into its list element and returns action's result for that element.
 */
package app.zendario.enrich

/** 按下标取 list 元素，交给 action 处理并返回其结果。 */
class IndexedItemInvoker(
    private val action: (Any?) -> Any?,
    private val list: List<Any?>
) : (Any?) -> Any? {
    override fun invoke(any: Any?): Any? {
        val index = (any as Number).toInt()
        val item = list[index]
        return action(item)
    }
}
