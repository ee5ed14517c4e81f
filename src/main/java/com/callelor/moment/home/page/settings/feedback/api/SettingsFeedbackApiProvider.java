/*
 * Provides this package's FeedbackApi two ways: getApi calls NetworkClient.create anew each time,
 * and getInstance returns the value a Lazy delegate computes once and then reuses.
 */
package com.callelor.moment.home.page.settings.feedback.api;

import coil3.compose.ApiHolderInitLambda;

import kotlin.Lazy;
import kotlin.LazyKt;

import com.callelor.moment.common.network.NetworkClient;

public final class SettingsFeedbackApiProvider {
    static final SettingsFeedbackApiProvider $$INSTANCE = new SettingsFeedbackApiProvider();
    private static final Lazy<FeedbackApi> instanceDelegate = LazyKt.lazy(new ApiHolderInitLambda(29));

    private static final FeedbackApi createApi() {
        return NetworkClient.create(FeedbackApi.class);
    }

    public static final FeedbackApi getApi() {
        return createApi();
    }

    /**
     * Initialization runs only on the first call, and the delegate then keeps returning that
     * object.
     */
    public static final FeedbackApi getInstance() {
        return instanceDelegate.getValue();
    }
}
