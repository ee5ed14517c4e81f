/*
 * Holds the DubbingApi network service. getService returns the instance cached in a Lazy, which is
 * built on its first call, and createService builds one directly through NetworkClient.create,
 * outside that cache.
 */
package com.callelor.moment.home.page.zendario.api;

import coil3.compose.ApiHolderInitLambda;

import com.callelor.moment.common.network.NetworkClient;
import com.callelor.moment.common.network.NetworkConfig;

import kotlin.Lazy;
import kotlin.LazyKt;

public final class ZendaRioHistoryServiceHolder {

    static final ZendaRioHistoryServiceHolder instance = new ZendaRioHistoryServiceHolder();

    // Lazy initialization for the DubbingApi service
    private static final Lazy<DubbingApi> serviceLazy = LazyKt.lazy(new ApiHolderInitLambda(12));

    public static DubbingApi createService() {
        return lazyServiceInit();
    }

    public static DubbingApi getService() {
        return serviceLazy.getValue();
    }

    private static final DubbingApi lazyServiceInit() {
        // Reading the Companion field makes the JVM initialize NetworkConfig before
        // NetworkClient.create runs.
        NetworkConfig.Companion.getClass();
        return NetworkClient.create(DubbingApi.class);
    }
}
