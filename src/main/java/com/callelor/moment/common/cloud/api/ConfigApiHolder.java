package com.callelor.moment.common.cloud.api;

import coil3.compose.ApiHolderInitLambda;

import kotlin.Lazy;
import kotlin.LazyKt;

import com.callelor.moment.common.network.NetworkClient;

public final class ConfigApiHolder {
    private static final Lazy<ConfigApi> instance_delegate$delegate = LazyKt.lazy(new ApiHolderInitLambda(7));
    static final ConfigApiHolder $$INSTANCE = new ConfigApiHolder();

    /**
     * Kotlin's default lazy is synchronized, so concurrent first calls share one ConfigApi.
     */
    public static ConfigApi getInstance() {
        return instance_delegate$delegate.getValue();
    }

    // Creates a new instance without going through the lazy delegate.
    public static ConfigApi resolveInstance() {
        return instance_delegate$lambda$0();
    }

    /**
     * The cast throws ClassCastException if bbk returns anything other than a ConfigApi.
     */
    private static final ConfigApi instance_delegate$lambda$0() {
        return NetworkClient.create(ConfigApi.class);
    }
}
