/*
 * Reports analytics for one named page: a page view that records a start time, a page end with the
 * time stayed, and clicks. Each event is built through AppLogEventBuilder and sent with
 * reportAsync. The VisibilityReport callback adds params at view and at end. isTracking is set by
 * a view and cleared by an end, and it gates the end report.
 */
package app.analytics2

import org.json.JSONObject

class PageTracker(
    val pageName: String,
    val source: String,
    var callback: VisibilityReport
) {
    private var startTimeMillis: Long = 0
    var isTracking: Boolean = false
        private set

    /**
     * Extra page view params from the screen: a String replaces [source], a Map or JSONObject adds
     * its entries.
     */
    var sourceBlock: (() -> Any?)? = null

   fun trackPageView() {
    isTracking = true
    startTimeMillis = System.currentTimeMillis()
    // These params are read before the current page is switched and are added last below, so they
    // override keys of the same name from source and sourceBlock.
    val currentParams = callback.visibleItems()
    PageSwitchTracker.setCurrentPage(pageName)

    val builder = AppLogEventBuilder.create("page_view", "current_page", pageName)
    builder.putString("source", source)
    // A JSONObject's values are put as strings; any other type adds nothing.
    val extra = sourceBlock?.invoke()
    when (extra) {
        is String -> builder.putString("source", extra)
        is Map<*, *> -> builder.putAll(extra)
        is JSONObject -> extra.keys().forEach { builder.putString(it, extra.opt(it)?.toString()) }
    }

    currentParams.forEach { (key, value) ->
        when (value) {
            is String -> builder.putString(key, value)
            is Number -> builder.putNumber(key, value)
            is Boolean -> builder.putBoolean(key, value)
            else -> builder.putString(key, value.toString())
        }
    }
    builder.reportAsync()
}

    fun trackPageEnd() {
        // Ends only after a view, so a repeated end reports once; for example, a start at 1000 ms
        // and an end at 4500 ms gives stay_time_ms 3500.
        if (!isTracking) return
        isTracking = false
        val stayTime = System.currentTimeMillis() - startTimeMillis
        val params = callback.hiddenItems()
        val builder = AppLogEventBuilder.EventBuilderFactory.create("page_end")
        builder.putString("current_page", pageName)
        builder.putNumber("stay_time_ms", stayTime)
        builder.putAll(params)
        builder.reportAsync()
    }

    /** [trackPageClick] with [component] as the click name, under the name the settings rows report it by. */
    fun trackPageClick(component: String) = trackPageClick(clickName = component)

    fun trackPageClick(clickName: String, params: Map<String, Any?> = emptyMap()) {
        val builder = AppLogEventBuilder.EventBuilderFactory.create("page_click")
        builder.putString("current_page", pageName)
        builder.putString("click_name", clickName)
        builder.putAll(params)
        builder.reportAsync()
    }
}
