package com.callelor.moment.thirdparty.share.api

import app.network.ServiceCompanion
import retrofit2.Retrofit

/**
 * Shared [ThirdPartyShareApi] for the WeChat share signature.
 */
/** The share service holder under the name the share actions call it by. */
typealias ShareApiHolder = ThirdPartyShareApiHolder

object ThirdPartyShareApiHolder {

    private val instanceDelegate = lazy { fetchInstance() }

    @JvmStatic
    fun getInstance(): ThirdPartyShareApi = instanceDelegate.value

    @JvmStatic
    fun fetchInstance(): ThirdPartyShareApi =
        (ServiceCompanion.getInstance().retrofit.value as Retrofit).create(ThirdPartyShareApi::class.java)
}
