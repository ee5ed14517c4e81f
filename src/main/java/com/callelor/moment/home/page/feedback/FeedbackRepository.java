package com.callelor.moment.home.page.feedback;

import androidx.lifecycle.VariantSuspendLambda;

import com.callelor.moment.common.network.NetworkClient;
import com.callelor.moment.common.network.NetworkConfig;

import kotlin.coroutines.EmptyCoroutineContext;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Job;

public final class FeedbackRepository {
    public static final int $stable = 8;
    public final FeedbackApi service;

    public FeedbackRepository() {
        // Touching the companions makes sure both classes are initialized first
        FeedbackApi.Companion.getClass();
        NetworkConfig.Companion.getClass();
        // The service is requested once per repository, after both companions are initialized, and
        // kept for the repository's lifetime.
        service = NetworkClient.createService(FeedbackApi.class);
    }

    /**
     * Sends the project report in scope (VariantSuspendLambda variant 2); the outcome goes to callback.
     */
    public final Job submitReport(String projectId, String content, CoroutineScope scope, FeedbackCallback callback) {
        return BuildersKt.launch(scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                new VariantSuspendLambda(this, projectId, content, callback, null, 2));
    }
}
