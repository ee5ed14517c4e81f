// Stand-in for ByteDance APMInsight (com.volcengine:apm_insight): the OkHttp wrapper that adds
// network monitoring. There is no monitoring here, so it builds the client unchanged.
package com.bytedance.apm.agent.instrumentation;

import okhttp3.OkHttpClient;

public final class OkHttp3Instrumentation {
    private OkHttp3Instrumentation() {
    }

    public static OkHttpClient build(OkHttpClient.Builder builder) {
        return builder.build();
    }
}
