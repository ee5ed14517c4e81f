/*
 * Makes a MemeTemplateApi available both as a new NetworkClient.create result from getApi and as
 * the single Lazy-held value returned by getInstance.
 */
package com.callelor.moment.home.page.meme.api;

import coil3.compose.ApiHolderInitLambda;

import kotlin.Lazy;
import kotlin.LazyKt;

import com.callelor.moment.common.network.NetworkClient;

public final class MemeApiProvider {
    static final MemeApiProvider $$INSTANCE = new MemeApiProvider();
    private static final Lazy<MemeTemplateApi> instanceDelegate = LazyKt.lazy(new ApiHolderInitLambda(27));

    private static final MemeTemplateApi createApi() {
        return NetworkClient.create(MemeTemplateApi.class);
    }

    public static final MemeTemplateApi getApi() {
        return createApi();
    }

    /**
     * The lazy delegate computes its value on the first call and returns the same one afterwards.
     */
    public static final MemeTemplateApi getInstance() {
        return instanceDelegate.getValue();
    }
}
