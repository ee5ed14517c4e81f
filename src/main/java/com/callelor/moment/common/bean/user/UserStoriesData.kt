package com.callelor.moment.common.bean.user

import com.google.gson.annotations.SerializedName

/**
 * A page of GET users/stories; [page] is the page the server returned.
 */
data class UserStoriesData(
    @SerializedName("stories") val stories: List<BaseStory> = emptyList(),
    @SerializedName("has_next") val hasNext: Boolean = false,
    @SerializedName("page") val page: Int = 0,
    @SerializedName("total") val total: Int = 0,
) {
    val hasMore: Boolean get() = hasNext
}
