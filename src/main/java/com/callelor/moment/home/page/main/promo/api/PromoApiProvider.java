/*
 * Exposes a PromoApi two ways: getApi returns a fresh NetworkClient.create result, and getInstance
 * returns a lazily computed value that is then reused.
 */
package com.callelor.moment.home.page.main.promo.api;

import coil3.compose.ApiHolderInitLambda;

import kotlin.Lazy;
import kotlin.LazyKt;

import com.callelor.moment.common.network.NetworkClient;

public final class PromoApiProvider {
    static final PromoApiProvider $$INSTANCE = new PromoApiProvider();
    private static final Lazy<PromoApi> instanceDelegate = LazyKt.lazy(new ApiHolderInitLambda(26));

    private static final PromoApi createApi() {
        return NetworkClient.create(PromoApi.class);
    }

    public static final PromoApi getApi() {
        return createApi();
    }

    /**
     * The first call runs the ApiHolderInitLambda initializer; each later call returns that stored
     * result.
     */
    public static final PromoApi getInstance() {
        return instanceDelegate.getValue();
    }
}
