/*
 * Maps a list index to what transform returns for the item at that index.
 */
package app.profile

import kotlin.jvm.functions.Function1

class ListItemLookup(
    private val transform: Function1<Any?, Any?>,
    private val items: List<Any?>,
) : Function1<Int, Any?> {

    override fun invoke(index: Int): Any? = transform.invoke(items[index])
}
