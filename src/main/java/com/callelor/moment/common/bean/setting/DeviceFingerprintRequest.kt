package com.callelor.moment.common.bean.setting

import com.google.gson.annotations.SerializedName

/**
 * Body of POST device_fingerprint: the security SDK's device token with the ids it belongs to.
 */
data class DeviceFingerprintRequest(
    @SerializedName("device_token")
    val deviceToken: String,
    @SerializedName("user_id")
    val userId: String,
    @SerializedName("device_id")
    val deviceId: String,
)
