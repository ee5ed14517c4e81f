/*
 * Supplies the UploadApi service in two ways: getInstance reads a Kotlin Lazy built from
 * ApiHolderInitLambda(9), created on the first read and reused afterwards, while resolveInstance
 * builds a fresh one through NetworkClient.create on each call.
 */
package com.callelor.moment.common.upload;

import coil3.compose.ApiHolderInitLambda;

import kotlin.Lazy;
import kotlin.LazyKt;

import com.callelor.moment.common.network.NetworkClient;

public final class UploadApiHolder {
    private static final Lazy<UploadApi> instance = LazyKt.lazy(new ApiHolderInitLambda(9));
    static final UploadApiHolder $$INSTANCE = new UploadApiHolder();

    public static UploadApi getInstance() {
        return instance.getValue();
    }

    // Creates a new instance without going through the lazy delegate.
    public static UploadApi resolveInstance() {
        return createApi();
    }

    private static final UploadApi createApi() {
        return NetworkClient.create(UploadApi.class);
    }
}
