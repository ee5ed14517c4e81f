package util.bytes

/**
 * Null-safe list helpers: a null collection counts as empty.
 */
object CollectionUtils {
    /** -1 when no element matches or the list is null. */
    fun <T> findIndexOf(list: List<T>?, predicate: (T) -> Boolean): Int = list?.indexOfFirst(predicate) ?: -1

    fun getSafeSize(collection: Collection<*>?): Int = collection?.size ?: 0

    fun isNullOrEmpty(collection: Collection<*>?): Boolean = collection == null || collection.isEmpty()
}
