/*
 * Retrofit service for two suspending configuration reads, each wrapped in BaseResponse: a style
 * list and a common config block. Retrofit drops a null @Query value, so calling the style read
 * with the default sends no target_style_id parameter.
 */
package com.callelor.moment.common.cloud.api

import com.callelor.moment.common.bean.zendario.QuateVikListInfo
import com.callelor.moment.common.bean.base.BaseResponse
import com.callelor.moment.common.bean.config.CommonConfigData

import retrofit2.http.GET
import retrofit2.http.Query

interface ConfigApi {

    // 获取风格
    @GET("users/config/style")
    suspend fun getQuateVikConfig(@Query("target_style_id") targetStyleId: String? = null): BaseResponse<QuateVikListInfo>

    // 获取配置
    @GET("users/configs/common")
    suspend fun getCommonConfig(): BaseResponse<CommonConfigData>

    companion object {
        // Lets callers write ConfigApi.getInstance(); it returns whatever ConfigApiHolder
        // supplies.
        fun getInstance(): ConfigApi = ConfigApiHolder.getInstance()
    }
}
