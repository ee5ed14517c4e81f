package analytics

import app.analytics2.AppLogEventBuilder

/** Events of the home's creation flow. */
object HomeAnalytics {
    /** A picture of the creator's preview shown: its 1-based index among all pictures. */
    fun reportCreatorImgPreview(totalImgNum: Int, imgIndex: Int, projectId: String?, creatorEntrance: String?, projectType: Int, localProjectId: String?) {
        AppLogEventBuilder.create("creator_img_preview")
            .putNumber("total_img_num", totalImgNum)
            .putNumber("img_index", imgIndex)
            .putString("project_id", projectId)
            .putString("creator_entrance", creatorEntrance)
            .putNumber("project_type", projectType)
            .putString("local_project_id", localProjectId)
            .reportAsync()
    }
}
