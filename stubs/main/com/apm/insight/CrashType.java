// Stand-in for ByteDance APMInsight crash monitoring (com.volcengine:apm_insight_crash): crash
// kinds. MonitorCrash here catches Java crashes only; ALL registers for every kind.
package com.apm.insight;

public enum CrashType {
    JAVA,
    ALL
}
