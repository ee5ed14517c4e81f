/*
 * Wraps a callback so that it takes an untyped argument, cast according to kind before it is
 * forwarded.
 */
package chat.ui

import gallery.AlbumFolder

/** Forwards the argument to [callback], checked according to [kind]. */
class LambdaAdapter(
    val callback: Function1<Any?, Unit>,
    val kind: Int
) : Function1<Any?, Unit> {
    override fun invoke(arg: Any?) {
        when (kind) {
            // Kind 0 drops null, empty and blank strings.
            0 -> {
                val value = arg as String?
                if (!value.isNullOrBlank()) callback(value)
            }
            // An argument of any other type throws ClassCastException here and in the else branch.
            1 -> callback(arg as AlbumFolder)
            else -> callback(arg as String)
        }
    }
}
