/*
 * Declares the Retrofit endpoints for push-client registration and the notification inbox. Each
 * call is a suspend function that returns a BaseResponse wrapper, and Retrofit builds the
 * implementation from these annotations.
 */
package com.callelor.moment.common.push.api

import com.callelor.moment.common.bean.base.BaseResponse
import com.callelor.moment.common.bean.base.EmptyBean
import com.callelor.moment.common.bean.push.NotificationListData
import com.callelor.moment.common.bean.push.NotificationReadRequest
import com.callelor.moment.common.bean.push.PushClientIdRequest
import com.callelor.moment.common.bean.push.UnreadNotificationCountResponse
import com.callelor.moment.common.network.NetworkConfig
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

interface PushApi : NetworkConfig {

    /**
     * The device id is sent as the device-id query parameter, and the client id travels in the
     * JSON body.
     */
    @POST("push/client_id")
    suspend fun registerPushClient(
        @Query("device-id") deviceId: String,
        @Body request: PushClientIdRequest
    ): BaseResponse<EmptyBean>

    /**
     * No defaults are given, so every caller must pass both page and page_size.
     */
    @GET("notifications")
    suspend fun fetchNotifications(
        @Query("page") page: Int,
        @Query("page_size") pageSize: Int
    ): BaseResponse<NotificationListData>

    /**
     * Takes no parameters; the count is for whoever the request identifies.
     */
    @GET("notifications/unread_num")
    suspend fun getUnreadNotificationCount(): BaseResponse<UnreadNotificationCountResponse>

    @POST("notifications/read")
    suspend fun markNotificationsRead(
        @Body request: NotificationReadRequest
    ): BaseResponse<EmptyBean>

    /**
     * This empty companion object gives PushApi.Companion as a receiver that extension functions
     * can target.
     */
    companion object
}
