// Stand-in for ByteDance APMInsight crash monitoring (com.volcengine:apm_insight_crash): called
// with the crash kind, the stack trace and the crashed thread.
package com.apm.insight;

public interface ICrashCallback {
    void onCrash(CrashType type, String stack, Thread thread);
}
