package app.feed.gesture

import app.brinonex.GestureType

/** Which gesture guide to show and on which page; the defaults are the slide guide on no page. */
data class GuideSpec(
    val guideType: GestureType = GestureType.SLIDE,
    val currentPage: String = "",
)

/** A guide spec with the defaults. */
fun createGuideSpec(): GuideSpec = GuideSpec()
