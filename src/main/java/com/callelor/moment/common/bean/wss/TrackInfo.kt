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

/** A [TrackInfo] with the photo source and device id under the names the creator init passes them by. */
fun TrackInfo(
    creatorEntrance: String,
    enterCreatorId: String,
    sourceContentId: String?,
    localDid: String,
    reqId: String?,
    sourceGroupId: String?,
) = TrackInfo(creatorEntrance, enterCreatorId, photoSource = sourceContentId, deviceID = localDid, reqId = reqId, sourceGroupId = sourceGroupId)
