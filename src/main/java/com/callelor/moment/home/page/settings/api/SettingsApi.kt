/*
 * Declares both user-settings calls on the one path users/settings: PUT sends a
 * UserSettingsRequest and returns EmptyBean, GET reads back UserSettingsData.
 */
package com.callelor.moment.home.page.settings.api

import com.callelor.moment.common.bean.base.BaseResponse
import com.callelor.moment.common.bean.base.EmptyBean
import com.callelor.moment.common.bean.setting.UserSettingsData
import com.callelor.moment.common.bean.setting.UserSettingsRequest
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.PUT

/**
 * 设置相关 API
 */
interface SettingsApi {
    
    /**
     * 更新用户设置
     */
    @PUT("users/settings")
    suspend fun updateSettings(
        @Body request: UserSettingsRequest
    ): BaseResponse<EmptyBean>

    /**
     * 获取用户设置
     */
    @GET("users/settings")
    suspend fun getSettings(): BaseResponse<UserSettingsData>

    companion object {
        // Delegates to SettingsApiProvider, so each caller gets whatever instance that provider
        // returns.
        fun getInstance(): SettingsApi = SettingsApiProvider.getInstance()
    }
}
