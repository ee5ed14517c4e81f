package com.callelor.moment.thirdparty.share.api

import app.network.ServiceCompanion
import com.callelor.moment.home.page.storylist.api.ApiServiceSupplier
import retrofit2.Retrofit

/**
 * Shared [ThirdPartyShareApi] for the WeChat share signature.
 */
object ThirdPartyShareApiHolder {

    @Suppress("UNCHECKED_CAST")
    private val instanceDelegate = lazy(ApiServiceSupplier(6) as () -> ThirdPartyShareApi)

    @JvmStatic
    fun getInstance(): ThirdPartyShareApi = instanceDelegate.value

    @JvmStatic
    fun fetchInstance(): ThirdPartyShareApi =
        (ServiceCompanion.getInstance().retrofit.value as Retrofit).create(ThirdPartyShareApi::class.java)
}
