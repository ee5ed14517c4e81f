package com.callelor.moment.home.page.feedback;

import com.callelor.moment.common.network.NetworkClient;
import com.callelor.moment.common.network.NetworkConfig;

public final class FeedbackRepository {
    public static final int $stable = 8;
    public final FeedbackApi service;

    public FeedbackRepository() {
        // Touching the companions makes sure both classes are initialized first
        FeedbackApi.Companion.getClass();
        NetworkConfig.Companion.getClass();
        // The service is requested once per repository, after both companions are initialized, and
        // kept for the repository's lifetime.
        service = (FeedbackApi) NetworkClient.create(FeedbackApi.class);
    }
}
