package app.collectors

import kotlin.coroutines.Continuation

/**
 * The transform of a three-flow combine. [arity] counts its three values and the continuation; the
 * dubbing panel combines its state, the applied-data count and the switching flag into one triple.
 */
class TripleCombineTransform(
    private val arity: Int,
    private val completion: Continuation<*>?,
) : suspend (Any?, Any?, Any?) -> Any? {
    override suspend fun invoke(first: Any?, second: Any?, third: Any?): Any? = Triple(first, second, third)
}
