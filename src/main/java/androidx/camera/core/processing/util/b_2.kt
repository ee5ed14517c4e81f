package androidx.camera.core.processing.util

/** Outlined string join used for pager page keys. */
object b_2 {
    @JvmStatic
    fun bhh(prefix: String, value: Any?): String = prefix + value
}
