package app.config

/** How a story goes to WeChat, as numbered in the ui config (wechat_*_share_type). */
enum class ShareType(val value: Int) {
    UNSPECIFIED(0),
    H5(1),
    MINI_PROGRAM(2),
    LONG_IMAGE(3);

    companion object {
        /** An unknown number gives UNSPECIFIED, which shares as H5. */
        fun fromValue(value: Int): ShareType = entries.firstOrNull { it.value == value } ?: UNSPECIFIED
    }
}

/** The companion's fromValue, as the Java share-type readers (WxShareTypes) call it. */
object ShareTypeCompanion {
    @JvmStatic
    fun fromValue(value: Int): ShareType = ShareType.fromValue(value)
}
