package android.support.v4.media

/** Outlined string joins shared by keys, deep links and log lines. */
object bc_2 {
    @JvmStatic
    fun blp(first: String?, separator: String, second: Any?): String = first + separator + second

    @JvmStatic
    fun bgw(first: String?, second: String): String = first + second

    @JvmStatic
    fun bcyj(value: Int, prefix: String): String = prefix + value

    @JvmStatic
    fun bct(first: Int, second: Int, prefix: String, middle: String, suffix: String): String =
        prefix + first + middle + second + suffix
}
