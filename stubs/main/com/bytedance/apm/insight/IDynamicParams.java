// Stand-in for ByteDance APMInsight (com.volcengine:apm_insight): the ids APMInsight reads at
// report time. The app subclasses it.
package com.bytedance.apm.insight;

public abstract class IDynamicParams {
    public abstract String getAbSdkVersion();

    public abstract String getDid();

    public abstract String getSsid();

    public abstract String getUserId();

    public abstract String getUserUniqueID();
}
