/*
 * Offers a FriendsStoriesApi two ways: getApi builds one through NetworkClient.create on every
 * call, while getInstance returns a value that a Lazy delegate computes once and then keeps.
 */
package com.callelor.moment.home.page.friends.api;

import coil3.compose.ApiHolderInitLambda;

import kotlin.Lazy;
import kotlin.LazyKt;

import com.callelor.moment.common.network.NetworkClient;

public final class FriendsApiProvider {
    static final FriendsApiProvider $$INSTANCE = new FriendsApiProvider();
    private static final Lazy<FriendsStoriesApi> instanceDelegate = LazyKt.lazy(new ApiHolderInitLambda(19));

    private static final FriendsStoriesApi createApi() {
        return NetworkClient.create(FriendsStoriesApi.class);
    }

    public static final FriendsStoriesApi getApi() {
        return createApi();
    }

    /**
     * The first call runs the ApiHolderInitLambda initializer; later calls return the stored
     * value.
     */
    public static final FriendsStoriesApi getInstance() {
        return instanceDelegate.getValue();
    }
}
