/*
 * Builds a popup_show analytics event for the later-unlock popup. It combines the detail state's
 * page and report params with a fixed group type "0" and the unlock count, then sends it
 * asynchronously.
 */
package app.home.constraint

import app.analytics2.AppLogEventBuilder
import detail.DetailState

class PopupShowReporter(
    val state: DetailState,
    val unlockCount: Int,
) {
    fun report() {
        val params = AppLogEventBuilder.create(
            "popup_show",
            "popup_type",
            "later_songguo_unlock"
        )
        params.putString("current_page", state.currentPage)
        params.putAll(state.reportParams)
        params.putString("group_type", "0")
        params.putNumber("unlock_songguo_num", unlockCount)
        params.reportAsync()
    }
}
