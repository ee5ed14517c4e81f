package com.callelor.moment.common.bean.topic

import com.callelor.moment.common.bean.user.BaseStory
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * A topic (or inspiration) of GET topic/list and GET aggregation: its header texts, banner, bottom
 * button and the first page of its stories.
 */
data class TopicItem(
    @SerializedName("topic_id") val topicId: String = "",
    @SerializedName("title") val title: String = "",
    @SerializedName("icon_url") val iconUrl: String = "",
    @SerializedName("brief_intro") val briefIntro: String = "",
    @SerializedName("full_intro") val fullIntro: String = "",
    @SerializedName("tag") val tag: String? = null,
    @SerializedName("banner") val banner: BannerItem? = null,
    @SerializedName("button_text") val buttonText: String? = null,
    @SerializedName("button_route") val buttonRoute: JumpInfo? = null,
    @SerializedName("top_stories") val topStories: List<BaseStory>? = null,
    @SerializedName("top_stories_has_more") val topStoriesHasMore: Boolean = false,
    @SerializedName("top_stories_next_cursor") val topStoriesNextCursor: String? = null,
    @SerializedName("root_id") val rootId: String? = null,
    @SerializedName("root_type") val rootType: Int? = null,
) : Serializable

/** The banner of a topic page: a picture that opens [route]. */
data class BannerItem(
    @SerializedName("image_url") val imageUrl: String? = null,
    @SerializedName("route") val route: JumpInfo? = null,
) : Serializable
