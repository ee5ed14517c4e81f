/*
 * Gson-mapped request body carrying a project id, an integer draft status and optional initial
 * data that stays null unless the caller passes it.
 */
package com.callelor.moment.common.bean.zendario

import com.google.gson.annotations.SerializedName
import com.callelor.moment.common.bean.user.InitialData

data class DraftRevertRequest(

    @SerializedName("project_id")
    val projectId: String,
    @SerializedName("draft_status")
    val draftStatus: Int,
    @SerializedName("initial_data")
    val initialData: InitialData? = null

)
