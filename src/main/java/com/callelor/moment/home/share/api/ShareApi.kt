package com.callelor.moment.home.share.api

import com.callelor.moment.common.bean.base.BaseResponse

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * 分享 API 接口
 */
interface ShareApi {
    /**
     * Empty companion object gives a receiver for extension members declared on
     * ShareApi.Companion, so they can be called through the interface name.
     */
    companion object {
        fun getInstance(): ShareApi = ShareApiHolder.getInstance()
    }

    /**
     * 获取 Story 分享链接
     * @param storyId Story ID
     * @param channel 分享渠道
     */
    @GET("story/share/link")
    suspend fun getStoryShareLink(
        @Query("story_id") storyId: String,
        @Query("channel") channel: Int
    ): BaseResponse<ShareLinkData>
    
    /**
     * 获取 FriendsPage 分享链接
     * @param channel 分享渠道
     */
    @GET("friends_page/share/link")
    suspend fun getFriendsPageShareLink(
        @Query("channel") channel: Int
    ): BaseResponse<ShareLinkData>
    
    /**
     * 上报分享反馈
     */
    @POST("story/share/feedback")
    suspend fun postBrineDor(
        @Body request: BrineDorRequest
    ): BaseResponse<Any>
}
