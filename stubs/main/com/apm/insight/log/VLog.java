// Stand-in for ByteDance APMInsight's VLog (com.volcengine:apm_insight_crash): the local log it
// would record and upload. Nothing is recorded here; init only notes the size given in the Android log.
package com.apm.insight.log;

import android.content.Context;
import android.util.Log;

public final class VLog {
    private VLog() {
    }

    public static void init(Context context, int maxSize) {
        Log.i("VLog", "init maxSize=" + maxSize);
    }
}
