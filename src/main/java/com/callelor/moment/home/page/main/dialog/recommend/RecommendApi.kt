/*
 * Declares the two recommend-friends endpoints: fetching suggested users and posting follow
 * choices for them.
 */
package com.callelor.moment.home.page.main.dialog.recommend

import com.callelor.moment.common.bean.base.BaseResponse
import app.network.ServiceCompanion
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST

/**
 * 推荐好友相关 API
 */
interface RecommendApi {

    /**
     * Each call creates a new proxy from the interceptor Retrofit, so callers that reuse it cache
     * the result themselves.
     */
    companion object {
        fun getApi(): RecommendApi =
            ServiceCompanion.getInstance().interceptorRetrofit.create(RecommendApi::class.java)
    }

    @GET("users/recommend")
    suspend fun getRecommendUsers(): BaseResponse<RecommendUsersData>

    @POST("users/recommend/follow")
    suspend fun recommendFollow(@Body request: RecommendFollowRequest): BaseResponse<Any>
}
