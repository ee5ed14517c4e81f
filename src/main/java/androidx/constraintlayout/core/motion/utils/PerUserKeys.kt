package androidx.constraintlayout.core.motion.utils

/** Outlined string join shared by the per-user preference keys. */
object PerUserKeys {
    @JvmStatic
    fun key(prefix: String, value: String?): String = prefix + value
}
