package com.callelor.moment.common.bean.wss

import com.google.gson.annotations.SerializedName

/**
 * Nullable fields default to null, and Gson leaves null fields out of the JSON unless
 * serializeNulls is enabled.
 */
data class TrackInfo(
    @SerializedName("creator_entrance")
    val creatorEntrance: String,
    @SerializedName("enter_creator_id")
    val enterCreatorId: String,
    @SerializedName("photo_source")
    val photoSource: String? = null,

    @SerializedName("device_id")
    val deviceID: String? = null,
    @SerializedName("req_id")
    val reqId: String? = null,
    @SerializedName("source_group_id")
    val sourceGroupId: String? = null
)
