/*
 * Turns an item-based key function into an index-based one by reading items at each index.
 */
package app.profile

import kotlin.jvm.functions.Function1

class ListItemKeyLookup(
    private val keyFor: Function1<Any?, Any?>,
    private val items: List<Any?>,
) : Function1<Int, Any?> {

    override fun invoke(index: Int): Any? = keyFor.invoke(items[index])
}
