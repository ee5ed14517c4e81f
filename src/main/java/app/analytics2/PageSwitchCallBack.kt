package app.analytics2

/** Told by [PageSwitchTracker] which page is current. */
interface PageSwitchCallBack {
    /** The current page at registration ("" before any page). */
    fun notifyCurrentPage(pageName: String)

    fun onPageChanged(pageName: String)
}
