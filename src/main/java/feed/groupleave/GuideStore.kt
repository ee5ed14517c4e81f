package feed.groupleave

import prefs.BooleanFlag

/**
 * First-run gesture guides of the story feed, kept across launches: first the slide guide, then
 * (on stories with several pictures) the tap guide.
 */
object GuideStore {
    private val slideGuideShown = BooleanFlag("feed_slide_guide_shown", false)
    private val tapGuideShown = BooleanFlag("feed_tap_guide_shown", false)

    fun isSlideGuideShown(): Boolean = slideGuideShown.get()

    /** Called when a guide is dismissed; the slide guide then counts as shown. */
    fun markGuideShown() {
        slideGuideShown.set(true)
    }

    fun isTapGuideShown(): Boolean = tapGuideShown.get()

    fun setTapGuideShown(shown: Boolean) {
        tapGuideShown.set(shown)
    }

    /** A disabled tap guide counts as shown, so it is never offered again. */
    fun setTapGuideEnabled(enabled: Boolean) {
        tapGuideShown.set(!enabled)
    }

    /** True while any guide is still to be shown. */
    fun shouldShowGuide(): Boolean = !isSlideGuideShown() || !isTapGuideShown()

    /** True once the first guide has been dismissed. */
    fun isGuideDismissed(): Boolean = isSlideGuideShown()
}
