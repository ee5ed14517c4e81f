package dubbing.voice

import kotlin.coroutines.Continuation

/**
 * The transform of a two-flow combine. [arity] counts its two values and the continuation; [variant]
 * tells which screen combines (0 the voice trial's selection with its resumed flag, 1 the music
 * list's state with its playing flag). Both pair the latest two values.
 */
class ResultCombineTransform(
    private val arity: Int,
    private val variant: Int,
    private val completion: Continuation<*>?,
) : suspend (Any?, Any?) -> Any? {
    override suspend fun invoke(first: Any?, second: Any?): Any? = first to second
}
