/*
 * Gson-mapped request body that wraps creation request data under the data key, alongside a
 * project id and an optional reception flag defaulting to null.
 */
package com.callelor.moment.common.bean.zendario

import com.google.gson.annotations.SerializedName
import com.callelor.moment.common.bean.wss.StartCreationRequestData

data class PrecheckStoryRequest(

    @SerializedName("project_id")
    val projectId: String,
    @SerializedName("reception")
    val reception: Boolean? = null,
    @SerializedName("data")
    val data: StartCreationRequestData

)
