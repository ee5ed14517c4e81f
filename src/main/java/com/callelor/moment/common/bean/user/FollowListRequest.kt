/*
 * Carries the cursor, target user and relation type for a follow-list request as Gson-named JSON
 * fields.
 */
package com.callelor.moment.common.bean.user

import com.google.gson.annotations.SerializedName

data class FollowListRequest(
    @SerializedName("cursor")
    val cursor: Long,
    @SerializedName("target_user_id")
    val targetUserId: String,
    @SerializedName("relation_type")
    val relationType: String,
)
