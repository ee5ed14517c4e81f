/*
 * Supplies the monitoring SDK with identifiers fetched afresh on every call. The getAbSdkVersion,
 * getDid, getSsid and getUserUniqueID values come from AppLog, and the user id comes from
 * UserSession.
 */
package app.telemetry;

import com.bytedance.apm.insight.IDynamicParams;
import com.bytedance.applog.AppLog;

import ltyb.UserSession;

public final class AppLogDynamicParams extends IDynamicParams {
    @Override // com.bytedance.apm.insight.IDynamicParams
    public String getAbSdkVersion() {
        return AppLog.getAbSdkVersion();
    }

    @Override // com.bytedance.apm.insight.IDynamicParams
    public String getDid() {
        return AppLog.getDid();
    }

    @Override // com.bytedance.apm.insight.IDynamicParams
    public String getSsid() {
        return AppLog.getSsid();
    }

    @Override // com.bytedance.apm.insight.IDynamicParams
    public String getUserId() {
        // The user id alone comes from UserSession rather than AppLog, so it follows whichever
        // user the session holds when it is asked.
        return UserSession.currentUserId();
    }

    @Override // com.bytedance.apm.insight.IDynamicParams
    public String getUserUniqueID() {
        return AppLog.getUserUniqueID();
    }
}
