/*
 * Gson request body naming one project by its non-null project_id.
 */
package com.callelor.moment.common.bean.user

import com.google.gson.annotations.SerializedName

data class DraftCompletionPopUpReadRequest(
    @SerializedName("project_id")
    val projectId: String
)
