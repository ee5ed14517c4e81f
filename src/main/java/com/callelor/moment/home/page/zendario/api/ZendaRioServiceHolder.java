/*
 * Supplies the ZendaRioStoryApi network service. getService returns the value that the Lazy
 * computes on its first access and keeps afterward, while createService calls NetworkClient.create
 * directly on each call, ignoring the cache.
 */
package com.callelor.moment.home.page.zendario.api;

import coil3.compose.ApiHolderInitLambda;

import com.callelor.moment.common.network.NetworkClient;
import com.callelor.moment.common.network.NetworkConfig;

import kotlin.Lazy;
import kotlin.LazyKt;

public final class ZendaRioServiceHolder {
    static final ZendaRioServiceHolder instance = new ZendaRioServiceHolder();

    private static final Lazy<ZendaRioStoryApi> serviceLazy = LazyKt.lazy(new ApiHolderInitLambda(11));

    public static ZendaRioStoryApi createService() {
        return lazyServiceInit();
    }

    public static ZendaRioStoryApi getService() {
        return serviceLazy.getValue();
    }

    private static final ZendaRioStoryApi lazyServiceInit() {
        // Touching NetworkConfig's Companion ensures that class is initialized before the service
        // is created.
        NetworkConfig.Companion.getClass();
        return NetworkClient.create(ZendaRioStoryApi.class);
    }
}
