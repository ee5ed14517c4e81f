/*
 * Retrofit suspend POST calls, each with no request body, that report a cold or a hot app start;
 * instances come from TasksApiHolder.
 */
package com.callelor.moment.home.tasks.api

import com.callelor.moment.common.bean.base.BaseResponse
import com.callelor.moment.common.bean.base.EmptyBean

import retrofit2.http.POST

interface StartSyncApi {
    companion object {
        fun getInstance(): StartSyncApi = TasksApiHolder.getInstance()
    }

    @POST("cold_start/sync")
    suspend fun postColdStartSync(): BaseResponse<EmptyBean?>

    @POST("hot_start/sync")
    suspend fun postHotStartSync(): BaseResponse<EmptyBean?>
}
