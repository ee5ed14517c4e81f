package androidx.constraintlayout.core.motion.utils

/** Outlined string join shared by the per-user preference keys. */
object bm {
    @JvmStatic
    fun bhwp(prefix: String, value: String?): String = prefix + value
}
