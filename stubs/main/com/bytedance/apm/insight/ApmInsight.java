// Stand-in for ByteDance APMInsight (com.volcengine:apm_insight, not served on Maven Central).
// Nothing is monitored or reported; start writes the configuration to the Android log.
package com.bytedance.apm.insight;

import android.app.Application;
import android.util.Log;

public class ApmInsight {
    private static final ApmInsight INSTANCE = new ApmInsight();

    public static ApmInsight getInstance() {
        return INSTANCE;
    }

    public void init(Application application) {
        Log.i("ApmInsight", "init");
    }

    public void start(ApmInsightInitConfig config) {
        Log.i("ApmInsight", "start aid=" + config.aid + " netMonitor=" + config.netMonitor);
    }
}
