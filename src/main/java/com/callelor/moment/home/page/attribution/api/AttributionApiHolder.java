/*
 * Supplies the AttributionApi network service. getService returns the value held by a Lazy, which
 * is computed on first access and then reused, while createService calls NetworkClient.create
 * directly on every call without touching that cache.
 */
package com.callelor.moment.home.page.attribution.api;

import com.callelor.moment.common.network.NetworkClient;

import coil3.compose.ApiHolderInitLambda;

import kotlin.Lazy;
import kotlin.LazyKt;

public final class AttributionApiHolder {
    static final AttributionApiHolder instance = new AttributionApiHolder();

    private static final Lazy<AttributionApi> serviceLazy = LazyKt.lazy(new ApiHolderInitLambda(15));

    public static AttributionApi createService() {
        return lazyServiceInit();
    }

    public static AttributionApi getService() {
        return serviceLazy.getValue();
    }

    private static final AttributionApi lazyServiceInit() {
        return NetworkClient.create(AttributionApi.class);
    }
}
