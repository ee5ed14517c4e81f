/*
 * Supplies the DraftRepository network service. getService returns the value a Lazy computes on
 * its first access and then keeps, while createService goes straight to NetworkClient.create each
 * time, bypassing that cached value.
 */
package com.callelor.moment.home.page.draft;

import com.callelor.moment.common.network.NetworkClient;

import coil3.compose.ApiHolderInitLambda;

import kotlin.Lazy;
import kotlin.LazyKt;

public final class DraftServiceHolder {

    static final DraftServiceHolder instance = new DraftServiceHolder();
    private static final Lazy<DraftRepository> serviceLazy = LazyKt.lazy(new ApiHolderInitLambda(16));

    public static DraftRepository createService() {
        return lazyServiceInit();
    }

    public static DraftRepository getService() {
        return serviceLazy.getValue();
    }

    private static final DraftRepository lazyServiceInit() {

        return NetworkClient.create(DraftRepository.class);
    }
}
