/*
 * Provides a SettingsApi either freshly built by NetworkClient.create on every getApi call or as
 * the one value a Lazy delegate computes on the first getInstance call and keeps.
 */
package com.callelor.moment.home.page.settings.api;

import coil3.compose.ApiHolderInitLambda;

import kotlin.Lazy;
import kotlin.LazyKt;

import com.callelor.moment.common.network.NetworkClient;

public final class SettingsApiProvider {
    static final SettingsApiProvider $$INSTANCE = new SettingsApiProvider();
    private static final Lazy<SettingsApi> instanceDelegate = LazyKt.lazy(new ApiHolderInitLambda(28));

    private static final SettingsApi createApi() {
        return NetworkClient.create(SettingsApi.class);
    }

    /**
     * Nothing is cached here; getInstance is the cached path.
     */
    public static final SettingsApi getApi() {
        return createApi();
    }

    public static final SettingsApi getInstance() {
        return instanceDelegate.getValue();
    }
}
