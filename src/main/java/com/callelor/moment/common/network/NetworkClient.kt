package com.callelor.moment.common.network

import app.network.ServiceCompanion
import retrofit2.Retrofit

/**
 * Creates Retrofit services on the shared ApiClient's Retrofit (common client, ServerConfig base URL).
 */
object NetworkClient {

    @JvmStatic
    fun <T> create(service: Class<T>): T =
        (ServiceCompanion.getInstance().retrofit.value as Retrofit).create(service)

    @JvmStatic
    fun <T> createService(service: Class<T>): T = create(service)
}
