package android.support.v4.media

/** Outlined string joins shared by keys, deep links and log lines. */
object StringJoins {
    @JvmStatic
    fun join(first: String?, separator: String, second: Any?): String = first + separator + second

    @JvmStatic
    fun concat(first: String?, second: String): String = first + second

    @JvmStatic
    fun prefixed(value: Int, prefix: String): String = prefix + value

    @JvmStatic
    fun joinNumbers(first: Int, second: Int, prefix: String, middle: String, suffix: String): String =
        prefix + first + middle + second + suffix
}
