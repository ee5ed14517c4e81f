/*
 * Declares the story calls: fetching the saved video for a story and variant, liking, deleting,
 * reporting a user or a story, and switching a story's animation. Each is a suspend Retrofit call
 * that returns a BaseResponse. Every call except saveVideo types its payload as EmptyBean. Delete
 * sends the story id only as a query parameter on DELETE, with no body. The interface extends
 * NetworkConfig, so every StoryApi instance carries that interface's members too.
 */
package com.callelor.moment.home.page.storylist.api

import com.callelor.moment.common.bean.base.BaseResponse
import com.callelor.moment.common.bean.base.EmptyBean
import com.callelor.moment.common.bean.user.ModifyLikeRequest
import com.callelor.moment.common.bean.user.StoryReportRequest
import com.callelor.moment.common.bean.user.UserReportRequest
import com.callelor.moment.common.network.NetworkConfig
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Query

/**
 * Story 相关 API
 */
interface StoryApi : NetworkConfig {

    /**
     * 获取存档视频
     */
    @GET("story/save_video")
    suspend fun saveVideo(
        @Query("story_id") storyId: String,
        @Query("variant") variant: String,
    ): BaseResponse<SaveVideoResponse>

    /**
     * 点赞
     */
    @PUT("story/like")
    suspend fun likeStory(
        @Body request: ModifyLikeRequest
    ): BaseResponse<EmptyBean>

    /**
     * 删除 Story
     */
    @DELETE("story")
    suspend fun deleteStory(
        @Query("story_id") storyId: String
    ): BaseResponse<EmptyBean>

    /**
     * 举报用户
     */
    @POST("users/reports")
    suspend fun reportUser(
        @Body request: UserReportRequest
    ): BaseResponse<EmptyBean>

    /**
     * 举报 story
     */
    @POST("story/report")
    suspend fun reportStory(
        @Body request: StoryReportRequest
    ): BaseResponse<EmptyBean>

    /**
     * 设置动态图开关
     */
    @PUT("story/animation/toggle")
    suspend fun toggleAnimation(
        @Body request: ToggleLivePhotoRequest
    ): BaseResponse<EmptyBean>

    /**
     * Empty; it gives StoryApi.Companion as a receiver for extension members.
     */
    companion object
}
