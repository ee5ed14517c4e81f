/*
 * getService hands out the StoryCopyApi kept in a Lazy, so every call after the first returns that
 * same object. createService instead calls NetworkClient.create on every call and leaves the
 * cached value alone.
 */
package com.callelor.moment.home.page.zendario.api;

import com.callelor.moment.common.network.NetworkClient;

import coil3.compose.ApiHolderInitLambda;

import kotlin.Lazy;
import kotlin.LazyKt;

// Service holder for the StoryCopyApi instance used by ZendaRio
public final class ZendaRioPushServiceHolder {

    static final ZendaRioPushServiceHolder instance = new ZendaRioPushServiceHolder();

    private static final Lazy<StoryCopyApi> serviceLazy = LazyKt.lazy(new ApiHolderInitLambda(13));

    public static StoryCopyApi createService() {
        return lazyServiceInit();
    }

    public static StoryCopyApi getService() {
        return serviceLazy.getValue();
    }

    private static final StoryCopyApi lazyServiceInit() {
        return NetworkClient.create(StoryCopyApi.class);
    }
}
