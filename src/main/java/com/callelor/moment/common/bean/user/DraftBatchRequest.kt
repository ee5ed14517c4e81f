/*
 * Gson request body carrying a list of project IDs as project_ids.
 */
package com.callelor.moment.common.bean.user

import com.google.gson.annotations.SerializedName

data class DraftBatchRequest(
    @SerializedName("project_ids")
    val projectIds: List<String>
)
