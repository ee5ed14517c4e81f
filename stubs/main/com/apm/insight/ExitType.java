// Stand-in for ByteDance APMInsight crash monitoring (com.volcengine:apm_insight_crash): how the
// process ends after a crash is recorded.
package com.apm.insight;

public enum ExitType {
    EXCEPTION
}
