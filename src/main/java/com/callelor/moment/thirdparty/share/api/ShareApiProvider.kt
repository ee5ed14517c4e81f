package com.callelor.moment.thirdparty.share.api

import app.network.ServiceCompanion
import com.callelor.moment.home.page.storylist.api.ApiServiceSupplier
import retrofit2.Retrofit

/**
 * Shared [ThirdPartyShareApi] for story share reporting.
 */
object ShareApiProvider {

    @Suppress("UNCHECKED_CAST")
    private val instanceDelegate = lazy(ApiServiceSupplier(7) as () -> ThirdPartyShareApi)

    @JvmStatic
    fun instance(): ThirdPartyShareApi = instanceDelegate.value

    @JvmStatic
    fun fetchInstance(): ThirdPartyShareApi =
        (ServiceCompanion.getInstance().retrofit.value as Retrofit).create(ThirdPartyShareApi::class.java)
}
