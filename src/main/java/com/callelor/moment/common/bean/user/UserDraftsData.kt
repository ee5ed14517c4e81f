/*
 * Holds one page of a user's drafts, filled by Gson from snake_case JSON keys.
 */
package com.callelor.moment.common.bean.user

import com.google.gson.annotations.SerializedName

/**
 * hasNext marks whether further pages follow.
 */
data class UserDraftsData(
    @SerializedName("drafts") val drafts: List<DraftItem>,
    @SerializedName("has_next") val hasNext: Boolean,
    @SerializedName("page") val page: Int,
    @SerializedName("page_size") val pageSize: Int
)
