/*
 * Declares the remote draft endpoints as suspend functions that Retrofit turns into HTTP calls,
 * each returning its payload inside BaseResponse. Listing is paged through page and page_size
 * query values. Single-draft delete and info lookups identify a draft by the project_id query
 * string. Visibility, read state and completion-popup read state are sent as PUT bodies, and batch
 * lookup is a POST with a request body. All bodies are converted by whatever converter the
 * Retrofit instance is built with.
 */
package com.callelor.moment.home.page.draft

import com.callelor.moment.common.bean.base.BaseResponse
import com.callelor.moment.common.bean.base.EmptyBean
import com.callelor.moment.common.bean.user.DraftBatchData
import com.callelor.moment.common.bean.user.DraftBatchRequest
import com.callelor.moment.common.bean.user.DraftCompletionPopUpReadRequest
import com.callelor.moment.common.bean.user.DraftCompletionPopUpResponse
import com.callelor.moment.common.bean.user.DraftItem
import com.callelor.moment.common.bean.user.MarkDraftAsReadRequest
import com.callelor.moment.common.bean.user.UpdateDraftsVisibleRequest
import com.callelor.moment.common.bean.user.UserDraftsData
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Query

/**
 * Retrofit generates the implementation at runtime. The paths carry no leading slash, so they
 * resolve relative to the base URL's path rather than its host root.
 */
interface DraftRepository {
    /**
     * 获取草稿列表
     * @param page 页码
     * @param pageSize 每页数量
     */
    @GET("users/story/drafts")
    suspend fun getDrafts(
        @Query("page") page: Int,
        @Query("page_size") pageSize: Int
    ): BaseResponse<UserDraftsData>

    /**
     * 更新草稿可见性
     */
    @PUT("users/story/drafts/visible")
    suspend fun updateDraftsVisible(
        @Body request: UpdateDraftsVisibleRequest
    ): BaseResponse<EmptyBean>

    /**
     * 标记草稿为已读
     */
    @PUT("users/story/drafts/read")
    suspend fun markDraftAsRead(
        @Body request: MarkDraftAsReadRequest
    ): BaseResponse<EmptyBean>

    /**
     * 删除草稿
     */
    @DELETE("users/story/drafts")
    suspend fun deleteDraft(
        @Query("project_id") projectId: String
    ): BaseResponse<EmptyBean>

    /**
     * 获取草稿详情
     */
    @GET("users/story/drafts/info")
    suspend fun getDraftInfo(
        @Query("project_id") projectId: String
    ): BaseResponse<DraftItem>

    /**
     * 获取草稿完成弹窗信息
     */
    @GET("users/story/drafts/completion_pop_up")
    suspend fun getCompletionPopUp(): BaseResponse<DraftCompletionPopUpResponse>

    /**
     * 标记草稿完成弹窗为已读
     */
    @PUT("users/story/drafts/completion_pop_up/read")
    suspend fun markCompletionPopUpRead(
        @Body request: DraftCompletionPopUpReadRequest
    ): BaseResponse<EmptyBean>

    /**
     * 批量获取草稿
     */
    @POST("users/story/drafts/batch")
    suspend fun batchDrafts(@Body request: DraftBatchRequest): BaseResponse<DraftBatchData>

    companion object
}
