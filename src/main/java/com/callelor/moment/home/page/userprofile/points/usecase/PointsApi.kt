/*
 * Declares the points endpoints as Retrofit suspend functions, each returning a BaseResponse that
 * wraps its payload type; the use cases reach them through getInstance() and unwrap the response
 * themselves. GET calls read the pinecone balance, the recharge product list and the asset
 * records, while POST calls send a request object as the body to create a recharge order, deliver
 * a recharge or unlock a story draft. The asset-record query parameters are all nullable, and
 * Retrofit leaves a @Query parameter out of the URL when its value is null.
 */
package com.callelor.moment.home.page.userprofile.points.usecase

import com.callelor.moment.common.bean.base.BaseResponse
import com.callelor.moment.common.bean.base.EmptyBean
import com.callelor.moment.common.bean.points.AssetRecordsData
import com.callelor.moment.common.bean.points.CreateRechargeOrderData
import com.callelor.moment.common.bean.points.CreateRechargeOrderRequest
import com.callelor.moment.common.bean.points.DeliverRechargeRequest
import com.callelor.moment.common.bean.points.PineconesData
import com.callelor.moment.common.bean.points.RechargeProductData
import com.callelor.moment.common.bean.points.UnlockStoryDraftData
import com.callelor.moment.common.bean.points.UnlockStoryDraftRequest
import com.callelor.moment.common.network.NetworkConfig
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * Retrofit API interface for points domain network calls.
 */
interface PointsApi : NetworkConfig {

    /**
     * The use cases in this package reach the API only through this accessor, which delegates to
     * PointsUsecaseHolder.
     */
    companion object {
        /**
         * Shared API instance.
         */
        fun getInstance(): PointsApi = PointsUsecaseHolder.getInstance()
    }

    /**
     * Get user's current pinecone balance.
     */
    @GET("assets/pinecones")
    suspend fun fetchPinecones(): BaseResponse<PineconesData>

    /**
     * Get recharge product list.
     */
    @GET("recharge/product/list")
    suspend fun fetchRechargeProducts(): BaseResponse<RechargeProductData>

    /**
     * Create a recharge order.
     */
    @POST("recharge/order/create")
    suspend fun createRechargeOrder(
        @Body request: CreateRechargeOrderRequest
    ): BaseResponse<CreateRechargeOrderData>

    /**
     * Deliver a recharge.
     */
    @POST("recharge/deliver")
    suspend fun deliverRecharge(
        @Body request: DeliverRechargeRequest
    ): BaseResponse<EmptyBean>
    /**
     * Unlock a story draft.
     */
    @POST("users/story/drafts/unlock")
    suspend fun unlockStoryDraft(
        @Body request: UnlockStoryDraftRequest
    ): BaseResponse<UnlockStoryDraftData>

    /**
     * Get asset records.
     */
    @GET("assets/pinecones/records")
    suspend fun fetchAssetRecords(
        @Query("cursor") cursor: Long?,
        @Query("limit") limit: Int?,
        @Query("tab") tab: Int?
    ): BaseResponse<AssetRecordsData>
}
