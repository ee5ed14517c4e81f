/*
 * Retrofit endpoint that fetches one page of friends/stories, sending the page number and
 * page_size as query parameters.
 */
package com.callelor.moment.home.page.friends.api

import com.callelor.moment.common.bean.base.BaseResponse
import com.callelor.moment.common.bean.feed.RecommendStoryData

import retrofit2.http.GET
import retrofit2.http.Query

interface FriendsStoriesApi {
    companion object {
        /**
         * Built by FriendsApiProvider on first access, then shared by every later caller.
         */
        val instance: FriendsStoriesApi by lazy {
            FriendsApiProvider.getInstance()
        }
    }

    @GET("friends/stories")
    suspend fun getFriendsStories(
        @Query("page") page: Int,
        @Query("page_size") size: Int
    ): BaseResponse<RecommendStoryData>
}
