/*
 * Reports a story_visibility_panel_show analytics event asynchronously, carrying the possibly null
 * group id.
 */
package sylador

import app.analytics2.AppLogEventBuilder

/**
 * 作品权限面板打开行为追踪。
 */
class SylaDorPanelShowTrack(private val groupId: String?) {

    fun track() {
        AppLogEventBuilder
            .create("story_visibility_panel_show")
            .putString("group_id", groupId)
            .reportAsync()
    }
}
