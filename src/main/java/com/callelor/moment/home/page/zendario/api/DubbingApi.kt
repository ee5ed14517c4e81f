/*
 * Declares the Retrofit endpoints for dubbing: toggling dubbing, switching a voice, paging the
 * voice list and handling cloned voices. Each call is a suspend function, so it must run inside a
 * coroutine, and its payload arrives wrapped in BaseResponse. A clone is requested with cloneVoice
 * and then looked up by id through fetchCloneVoiceStatus; cancel, rename and delete each take
 * their own request body.
 */
package com.callelor.moment.home.page.zendario.api

import com.callelor.moment.common.bean.base.BaseResponse
import com.callelor.moment.common.bean.dubbing.CancelCloneVoiceRequest
import com.callelor.moment.common.bean.dubbing.CloneAudioTextData
import com.callelor.moment.common.bean.dubbing.CloneVoiceRequest
import com.callelor.moment.common.bean.dubbing.CloneVoiceResponse
import com.callelor.moment.common.bean.dubbing.CloneVoiceStatusResponse
import com.callelor.moment.common.bean.dubbing.DeleteCloneVoiceRequest
import com.callelor.moment.common.bean.dubbing.DubbingInfo
import com.callelor.moment.common.bean.dubbing.DubbingToggleRequest
import com.callelor.moment.common.bean.dubbing.DubbingToggleResponse
import com.callelor.moment.common.bean.dubbing.RenameCloneVoiceRequest
import com.callelor.moment.common.bean.dubbing.SwitchVoiceRequest
import com.callelor.moment.common.bean.dubbing.VoicesListData

import com.callelor.moment.common.network.NetworkConfig

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.HTTP
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * This extends NetworkConfig, and its service comes from ZendaRioHistoryServiceHolder.
 */
interface DubbingApi : NetworkConfig {

    companion object {

        /**
         * Callers get the instance through this function instead of building Retrofit themselves;
         * DubbingRepository uses it as the default value of its api field.
         */
        fun getService(): DubbingApi = ZendaRioHistoryServiceHolder.getService()
    }

    @POST("dubbing/toggle")
    suspend fun toggleDubbing(
        @Body request: DubbingToggleRequest
    ): BaseResponse<DubbingToggleResponse>

    @POST("dubbing/switch_voice_sync")
    suspend fun switchVoiceSync(
        @Body request: SwitchVoiceRequest
    ): BaseResponse<DubbingInfo>

    /**
     * All five query values are sent as Strings, page and page size included, and the tab key
     * carries filterType. None of them is nullable, so every call sends all five keys.
     */
    @GET("dubbing/voices")
    suspend fun fetchVoicesList(
        @Query("character_name") characterName: String,
        @Query("page") page: String,
        @Query("page_size") pageSize: String,
        @Query("project_id") projectId: String,
        @Query("tab") filterType: String
    ): BaseResponse<VoicesListData>

    @POST("dubbing/voice/clone")
    suspend fun cloneVoice(
        @Body request: CloneVoiceRequest
    ): BaseResponse<CloneVoiceResponse>

    @GET("dubbing/voice/clone/status")
    suspend fun fetchCloneVoiceStatus(
        @Query("id") id: String
    ): BaseResponse<CloneVoiceStatusResponse>

    /**
     * Cancel, delete and rename return BaseResponse<Unit>, so only the response envelope carries
     * information back.
     */
    @POST("dubbing/voice/clone/cancel")
    suspend fun cancelCloneVoice(
        @Body request: CancelCloneVoiceRequest
    ): BaseResponse<Unit>

    @HTTP(method = "DELETE", path = "dubbing/voice/clone", hasBody = true)
    suspend fun deleteCloneVoice(
        @Body request: DeleteCloneVoiceRequest
    ): BaseResponse<Unit>

    @POST("dubbing/voice/clone/rename")
    suspend fun renameCloneVoice(
        @Body request: RenameCloneVoiceRequest
    ): BaseResponse<Unit>

    /**
     * Takes no arguments and is called without a clone id, unlike the status lookup above.
     */
    @GET("dubbing/voice/clone/audio-text")
    suspend fun fetchCloneAudioText(): BaseResponse<CloneAudioTextData>
}
