/*
 * Gives access to a CommentApi: getApi asks NetworkClient.create for a new one on each call, and
 * getInstance returns the Lazy delegate's value, computed once on first use.
 */
package com.callelor.moment.home.page.home.comment.api;

import coil3.compose.ApiHolderInitLambda;

import kotlin.Lazy;
import kotlin.LazyKt;

import com.callelor.moment.common.network.NetworkClient;

public final class CommentApiProvider {
    static final CommentApiProvider $$INSTANCE = new CommentApiProvider();
    private static final Lazy<CommentApi> instanceDelegate = LazyKt.lazy(new ApiHolderInitLambda(21));

    private static final CommentApi createApi() {
        return NetworkClient.create(CommentApi.class);
    }

    public static final CommentApi getApi() {
        return createApi();
    }

    /**
     * Kotlin's lazy, in its default synchronized mode, runs the initializer once and shares the
     * result across threads.
     */
    public static final CommentApi getInstance() {
        return instanceDelegate.getValue();
    }
}
