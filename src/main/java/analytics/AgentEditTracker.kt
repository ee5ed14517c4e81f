/*
 * Builds one agent_edit_click analytics event from the caller's click, photo and project fields
 * and reports it asynchronously. Each argument goes to its own fixed event key, and the image
 * index is shifted before it is sent.
 */
package analytics

import app.analytics2.AppLogEventBuilder

/**
 * AI 编辑相关事件统计
 */
object AgentEditTracker {

    /**
     * 统计 AI 编辑点击事件
     * 事件名: agent_edit_click
     */
    @JvmStatic
    fun trackAgentEditClick(
        clickName: String,
        photoName: String?,
        photoVersion: String?,
        projectId: String?,
        editType: String?,
        creatorEntrance: String?,
        projectType: Int?,
        localProjectId: String?,
        reason: String? = null,
        type: String? = null,
        imgIndex: Int? = null
    ) {
        val builder = AppLogEventBuilder.create("agent_edit_click", "click_name", clickName)
        builder.putString("photo_name", photoName)
        builder.putString("photo_version", photoVersion)
        builder.putString("project_id", projectId)
        builder.putString("edit_type", editType)
        builder.putString("creator_entrance", creatorEntrance)
        builder.putNumber("project_type", projectType)
        builder.putString("local_project_id", localProjectId)
        builder.putString("reason", reason)
        builder.putString("type", type)
        // A null imgIndex leaves img_index out of the event entirely; a zero-based 2 is sent as 3.
        if (imgIndex != null) {
            // 上报的图片序号从 1 开始
            builder.putNumber("img_index", imgIndex + 1)
        }
        // Reporting is the last step, after every field has been put on the builder.
        builder.reportAsync()
    }
}
