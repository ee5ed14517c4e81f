/*
 * Supplies the CustomStyleService network service. getRepository returns the single value the Lazy
 * computes on first access and reuses afterward, while createService calls NetworkClient.create on
 * every call and does not touch that cached value.
 */
package com.callelor.moment.home.page.zendario.customstyle.data;

import coil3.compose.ApiHolderInitLambda;

import com.callelor.moment.common.network.NetworkClient;
import com.callelor.moment.common.network.NetworkConfig;

import kotlin.Lazy;
import kotlin.LazyKt;

public final class CustomStyleRepositoryHolder {
    static final CustomStyleRepositoryHolder instance = new CustomStyleRepositoryHolder();
    private static final Lazy<CustomStyleService> serviceLazy = LazyKt.lazy(new ApiHolderInitLambda(14));

    public static CustomStyleService createService() {
        return lazyServiceInit();
    }

    public static CustomStyleService getRepository() {
        return serviceLazy.getValue();
    }

    private static final CustomStyleService lazyServiceInit() {
        // Reading the Companion field forces NetworkConfig to be initialized before
        // NetworkClient.create builds the service.
        NetworkConfig.Companion.getClass();
        return NetworkClient.create(CustomStyleService.class);
    }
}
