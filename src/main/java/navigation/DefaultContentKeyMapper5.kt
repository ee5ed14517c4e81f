/*
 * Function object handing each screen to navigation3's internal defaultContentKey and returning
 * its key.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package navigation

import androidx.navigation3.runtime.defaultContentKey

object DefaultContentKeyMapper5 : (Any) -> Any? {
    override fun invoke(screen: Any): Any? = defaultContentKey(screen)
}
