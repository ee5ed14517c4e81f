/*
 * Hands out a HomeApi either freshly from NetworkClient.create through getApi or, through
 * getInstance, as the one value a Lazy delegate computes on first access.
 */
package com.callelor.moment.home.page.home.api;

import coil3.compose.ApiHolderInitLambda;

import kotlin.Lazy;
import kotlin.LazyKt;

import com.callelor.moment.common.network.NetworkClient;

public final class HomeApiProvider {
    static final HomeApiProvider $$INSTANCE = new HomeApiProvider();
    private static final Lazy<HomeApi> instanceDelegate = LazyKt.lazy(new ApiHolderInitLambda(20));

    private static final HomeApi createApi() {
        return NetworkClient.create(HomeApi.class);
    }

    /**
     * Bypasses the lazy cache and goes through createApi on each call.
     */
    public static final HomeApi getApi() {
        return createApi();
    }

    public static final HomeApi getInstance() {
        return instanceDelegate.getValue();
    }
}
