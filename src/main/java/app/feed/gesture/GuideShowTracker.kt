/*
 * Reports a guide_show analytics event with the current page and the gesture guide's label,
 * sending it through reportAsync.
 */
package app.feed.gesture

import app.analytics2.AppLogEventBuilder
import app.brinonex.GestureType

class GuideShowTracker(
    private val currentPage: String,
    private val guide: GestureType,
) {
    suspend fun track() {
        val event = AppLogEventBuilder.create("guide_show")
        event.addParam("current_page", currentPage)
        event.addParam("guide_name", guide.label)
        event.reportAsync()
    }
}
