/*
 * Supplies the ConfigApi service in two ways: getInstance reads a Kotlin Lazy built from
 * ApiHolderInitLambda(7), so the value is created on the first read and then reused, while
 * resolveInstance builds a separate one through NetworkClient.create on every call.
 */
package com.callelor.moment.common.cloud.api;

import coil3.compose.ApiHolderInitLambda;

import kotlin.Lazy;
import kotlin.LazyKt;

import com.callelor.moment.common.network.NetworkClient;

public final class ConfigApiHolder {
    private static final Lazy<ConfigApi> instance = LazyKt.lazy(new ApiHolderInitLambda(7));
    static final ConfigApiHolder $$INSTANCE = new ConfigApiHolder();

    public static ConfigApi getInstance() {
        return instance.getValue();
    }

    // Creates a new instance without going through the lazy delegate.
    public static ConfigApi resolveInstance() {
        return createApi();
    }

    private static final ConfigApi createApi() {
        return NetworkClient.create(ConfigApi.class);
    }
}
