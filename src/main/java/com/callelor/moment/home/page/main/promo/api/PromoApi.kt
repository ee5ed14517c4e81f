/*
 * Declares a Retrofit service that posts a promo resolve request as the body and suspends until
 * the wrapped response arrives.
 */
package com.callelor.moment.home.page.main.promo.api

import com.callelor.moment.common.bean.base.BaseResponse

import promo.PromoResolveData
import promo.PromoResolveRequest

import retrofit2.http.Body
import retrofit2.http.POST

interface PromoApi {
    @POST("promo/resolve")
    suspend fun resolvePromo(@Body request: PromoResolveRequest): BaseResponse<PromoResolveData>

    companion object
}
