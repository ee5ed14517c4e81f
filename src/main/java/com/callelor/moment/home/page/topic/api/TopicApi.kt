package com.callelor.moment.home.page.topic.api

import com.callelor.moment.common.bean.base.BaseResponse
import com.callelor.moment.common.bean.topic.TopicItem
import com.callelor.moment.common.bean.topic.TopicListData
import com.callelor.moment.common.bean.topic.TopicStoriesData
import com.callelor.moment.common.network.NetworkConfig
import retrofit2.http.GET
import retrofit2.http.Query

/**
 * 话题相关 API
 */
interface TopicApi : NetworkConfig {

    /**
     * 获取话题列表
     */
    @GET("topic/list")
    suspend fun getTopics(
        @Query("page") page: Int,
        @Query("page_size") pageSize: Int
    ): BaseResponse<TopicListData>

    /**
     * 获取单个话题信息
     */
    @GET("aggregation")
    suspend fun getTopic(
        @Query("type") type: String,
        @Query("id") id: String
    ): BaseResponse<TopicItem>

    /**
     * 获取话题下的 Story 列表
     */
    @GET("aggregation/stories")
    suspend fun getTopicStories(
        @Query("type") type: String,
        @Query("id") id: String,
        @Query("cursor") cursor: String?,
        @Query("page_size") limit: Int
    ): BaseResponse<TopicStoriesData>

    /**
     * getTopics pages by number, but getTopicStories pages by cursor; a null cursor (first page) is
     * left out of the query. getTopic and getTopicStories take the same type and id pair.
     */
    companion object
}
