/*
 * A single shared one-argument function that ignores its argument and always returns null.
 */
package app.profile

import kotlin.jvm.functions.Function1

object NullResultFunction : Function1<Any?, Any?> {

    override fun invoke(p1: Any?): Any? = null
}
