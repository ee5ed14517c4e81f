package app.collectors

import com.callelor.moment.common.BaseApplication

/** Device and clip helpers of the gallery. */
object GalleryUtil {
    /** Clip changes handed in and not yet applied. */
    var pendingClipModifications: Int = 0
        private set

    /** A tablet is a screen whose smallest width is at least 600dp. */
    @JvmStatic
    fun isTablet(): Boolean =
        BaseApplication.getInstance().resources.configuration.smallestScreenWidthDp >= 600

    /** Records that the clip was changed. */
    @JvmStatic
    fun submitGlobalClipModification() {
        pendingClipModifications++
    }
}
