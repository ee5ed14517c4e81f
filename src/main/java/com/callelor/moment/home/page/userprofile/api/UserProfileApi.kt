/*
 * Declares the profile calls: reading a profile, paging a user's stories by page number, blocking
 * a user, and updating the profile. getUserProfile takes a nullable target id, and Retrofit drops
 * a null query value, so a null id sends no target_user_id at all. getUserStories always needs a
 * target id, a page and a page size. The companion exposes an instance from UserProfileApiHolder
 * under two names.
 */
package com.callelor.moment.home.page.userprofile.api

import com.callelor.moment.common.bean.base.BaseResponse
import com.callelor.moment.common.bean.base.EmptyBean
import com.callelor.moment.common.bean.user.BlockUserRequest
import com.callelor.moment.common.bean.user.ModifyProfileRequest
import com.callelor.moment.common.bean.user.UserProfile
import com.callelor.moment.common.bean.user.UserStoriesData
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Query

/**
 * 用户资料相关 API
 */
interface UserProfileApi {

    /**
     * 获取用户信息
     */
    @GET("users/profile")
    suspend fun getUserProfile(
        @Query("target_user_id") targetUserId: String?,
    ): BaseResponse<UserProfile>

    /**
     * 获取用户的故事列表 (Diary 列表)
     */
    @GET("users/stories")
    suspend fun getUserStories(
        @Query("page") page: Int,
        @Query("page_size") pageSize: Int,
        @Query("target_user_id") targetUserId: String,
    ): BaseResponse<UserStoriesData>

    /**
     * 屏蔽指定用户
     */
    @POST("users/block")
    suspend fun blockUser(
        @Body request: BlockUserRequest
    ): BaseResponse<EmptyBean>

    /**
     * 更新用户资料
     */
    @PUT("users/profile")
    suspend fun updateProfile(
        @Body request: ModifyProfileRequest,
    ): BaseResponse<EmptyBean>

    companion object {
        // Returns what UserProfileApiHolder.getInstance gives; the userProfileApi property below
        // calls this again on every read instead of keeping a copy.
        fun getInstance(): UserProfileApi = UserProfileApiHolder.getInstance()

        /** [getInstance] under the name the nickname editor reads it by. */
        val userProfileApi: UserProfileApi get() = getInstance()
    }
}
