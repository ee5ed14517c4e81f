/*
 * Retrofit endpoints for user search, group play tracking and the story list, each a suspend call
 * that returns a BaseResponse wrapper and is reached through one lazily built shared instance.
 */
package com.callelor.moment.home.page.home.api

import com.callelor.moment.common.bean.base.BaseResponse
import com.callelor.moment.common.bean.base.EmptyBean
import com.callelor.moment.common.bean.feed.RecommendStoryData
import com.callelor.moment.common.bean.feed.SearchUsersResponse

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

interface HomeApi {
    companion object {
        /**
         * Created by HomeApiProvider on first access and reused after that.
         */
        val instance: HomeApi by lazy {
            HomeApiProvider.getInstance()
        }
    }

    /**
     * Passing null for lastId leaves last_user_id out of the request, since Retrofit drops null
     * query values.
     */
    @GET("users/search")
    suspend fun searchUsers(
        @Query("words") words: String,
        @Query("page_size") pageSize: Int,
        @Query("last_user_id") lastId: String?
    ): BaseResponse<SearchUsersResponse>

    /**
     * 群组播放打点接口
     */
    @POST("track/group_play")
    suspend fun trackGroupPlay(
        @Body request: GroupPlayTrackRequest
    ): BaseResponse<EmptyBean>

    /**
     * 获取故事列表
     */
    @GET("stories")
    suspend fun getStories(): BaseResponse<RecommendStoryData>
}
