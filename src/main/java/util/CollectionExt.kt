package util

/** Index of the first element matching [predicate], or -1. */
inline fun <T> List<T>.findIndexOf(predicate: (T) -> Boolean): Int = indexOfFirst(predicate)
