package com.callelor.moment.common.bean.push

import com.google.gson.annotations.SerializedName

/**
 * Body of POST push/client_id: the push SDK's client id of this device.
 */
data class PushClientIdRequest(
    @SerializedName("client_id") val clientId: String,
)
