package androidx.camera.core.processing.util

/** Outlined string join used for pager page keys. */
object PageKeys {
    @JvmStatic
    fun key(prefix: String, value: Any?): String = prefix + value
}
