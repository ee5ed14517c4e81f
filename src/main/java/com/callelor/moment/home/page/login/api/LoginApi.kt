/*
 * Declares the Retrofit endpoints for SMS codes, phone and token checks, login, token refresh,
 * following and account deletion. Each is a suspend call that returns a BaseResponse wrapping its
 * payload type. Callers choose between two lazily built proxies in the companion: one made by
 * NetworkClient, and one made from the interceptor-equipped Retrofit held by ServiceCompanion.
 * Deleting an account takes two steps: sendDeleteAccountCode requests a code, and deleteAccount
 * sends that code back as the sms_code query parameter.
 */
package com.callelor.moment.home.page.login.api

import com.callelor.moment.common.network.NetworkClient
import com.callelor.moment.common.bean.base.BaseResponse
import com.callelor.moment.common.bean.base.EmptyBean
import com.callelor.moment.common.bean.login.CheckPhoneRequest
import com.callelor.moment.common.bean.login.LoginData
import com.callelor.moment.common.bean.login.LoginRequest
import com.callelor.moment.common.bean.login.RefreshTokenData
import com.callelor.moment.common.bean.login.RefreshTokenRequest
import com.callelor.moment.common.bean.login.SendSmsData
import com.callelor.moment.common.bean.login.SendSmsRequest
import com.callelor.moment.common.bean.user.FollowListResponse
import com.callelor.moment.common.bean.user.FollowUserRequest
import app.network.ServiceCompanion
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * 登录相关API接口
 */
interface LoginApi {

    companion object {
        /**
         * Built on first access and then reused; Kotlin's default lazy synchronizes that first
         * build across threads.
         */
        val instance: LoginApi by lazy {
            NetworkClient.create(LoginApi::class.java)
        }

        /** 通过带拦截器的 Retrofit 创建的实例 */
        val interceptorInstance: LoginApi by lazy {
            ServiceCompanion.getInstance().interceptorRetrofit.create(LoginApi::class.java)
        }
    }

    @POST("send_sms")
    suspend fun sendSms(@Body request: SendSmsRequest): BaseResponse<SendSmsData>

    @POST("check_phone")
    suspend fun checkPhone(@Body request: CheckPhoneRequest): BaseResponse<EmptyBean>

    /**
     * Reuses LoginRequest as its body and expects no payload beyond the status in BaseResponse.
     */
    @POST("check_gt_token")
    suspend fun checkGtToken(@Body request: LoginRequest): BaseResponse<EmptyBean>

    @POST("users/delete_account_code")
    suspend fun sendDeleteAccountCode(@Body request: SendSmsRequest): BaseResponse<SendSmsData>

    @POST("token_refresh")
    suspend fun refreshToken(@Body request: RefreshTokenRequest): BaseResponse<RefreshTokenData>

    @POST("login")
    suspend fun login(@Body request: LoginRequest): BaseResponse<LoginData>

    /**
     * 关注用户 POST /users/follow
     */
    @POST("users/follow")
    suspend fun followUser(@Body request: FollowUserRequest): BaseResponse<EmptyBean>

    /**
     * 获取关注/粉丝列表 GET /users/follow/list
     */
    @GET("users/follow/list")
    suspend fun getFollowList(
        @Query("cursor") cursor: Long,
        @Query("relation_type") relationType: String,
        @Query("target_user_id") targetUserId: String
    ): BaseResponse<FollowListResponse>

    /**
     * 删除账号 DELETE /users/account
     */
    @DELETE("users/account")
    suspend fun deleteAccount(@Query("sms_code") smsCode: String): BaseResponse<EmptyBean>
}
