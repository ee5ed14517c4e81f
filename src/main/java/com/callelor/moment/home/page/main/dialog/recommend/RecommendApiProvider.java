/*
 * Supplies a RecommendApi: getApi gets a new service from NetworkClient.create each time, while
 * getInstance returns a single value kept by a Lazy delegate.
 */
package com.callelor.moment.home.page.main.dialog.recommend;

import coil3.compose.ApiHolderInitLambda;

import kotlin.Lazy;
import kotlin.LazyKt;

import com.callelor.moment.common.network.NetworkClient;

public final class RecommendApiProvider {
    static final RecommendApiProvider $$INSTANCE = new RecommendApiProvider();
    private static final Lazy<RecommendApi> instanceDelegate = LazyKt.lazy(new ApiHolderInitLambda(24));

    private static final RecommendApi createApi() {
        return NetworkClient.create(RecommendApi.class);
    }

    /**
     * Each call repeats createApi rather than reading the lazy value.
     */
    public static final RecommendApi getApi() {
        return createApi();
    }

    public static final RecommendApi getInstance() {
        return instanceDelegate.getValue();
    }
}
