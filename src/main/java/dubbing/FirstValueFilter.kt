package dubbing

import kotlin.coroutines.Continuation

/**
 * Predicate for awaiting the first accepted value of a player's state. Kind 2 accepts the first
 * moment no line is playing.
 */
class FirstValueFilter(
    private val kind: Int,
    @Suppress("UNUSED_PARAMETER") arity: Int,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
) : suspend (Boolean) -> Boolean {
    override suspend fun invoke(value: Boolean): Boolean = when (kind) {
        2 -> !value
        else -> value
    }
}
