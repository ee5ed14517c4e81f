package com.callelor.moment.thirdparty.share.api

import app.network.ServiceCompanion
import retrofit2.Retrofit

/**
 * Shared [ThirdPartyShareApi] for story share reporting.
 */
object ShareApiProvider {

    private val instanceDelegate = lazy { fetchInstance() }

    @JvmStatic
    fun instance(): ThirdPartyShareApi = instanceDelegate.value

    @JvmStatic
    fun fetchInstance(): ThirdPartyShareApi =
        (ServiceCompanion.getInstance().retrofit.value as Retrofit).create(ThirdPartyShareApi::class.java)
}
