package app.telemetry;

import com.bytedance.apm.insight.IDynamicParams;
import com.bytedance.applog.AppLog;

import ltyb.UserSession;

/**
 * Each getter reads its source at call time, so values follow device registration and login
 * changes.
 */
public final class AppLogDynamicParams extends IDynamicParams {
    @Override // com.bytedance.apm.insight.IDynamicParams
    public String getAbSdkVersion() {
        String abSdkVersion = AppLog.getAbSdkVersion();
        return abSdkVersion;
    }

    @Override // com.bytedance.apm.insight.IDynamicParams
    public String getDid() {
        String did = AppLog.getDid();
        return did;
    }

    @Override // com.bytedance.apm.insight.IDynamicParams
    public String getSsid() {
        String ssid = AppLog.getSsid();
        return ssid;
    }

    @Override // com.bytedance.apm.insight.IDynamicParams
    public String getUserId() {
        // The user id comes from UserSession, not AppLog, the same source CrashDynamicParams uses.
        String strCurrentUserId = UserSession.currentUserId();
        return strCurrentUserId;
    }

    @Override // com.bytedance.apm.insight.IDynamicParams
    public String getUserUniqueID() {
        String userUniqueID = AppLog.getUserUniqueID();
        return userUniqueID;
    }
}
