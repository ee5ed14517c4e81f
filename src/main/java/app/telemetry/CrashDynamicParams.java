/*
 * Gives the crash monitor's config two values, each fetched afresh on every call: getDid from
 * AppLog and the user id from UserSession.
 */
package app.telemetry;

import com.apm.insight.MonitorCrash;
import com.bytedance.applog.AppLog;

import ltyb.UserSession;

public final class CrashDynamicParams implements MonitorCrash.Config.IDynamicParams {
    @Override // com.apm.insight.MonitorCrash.Config.IDynamicParams
    public String getDid() {
        return AppLog.getDid();
    }

    @Override // com.apm.insight.MonitorCrash.Config.IDynamicParams
    public String getUserId() {
        return UserSession.currentUserId();
    }
}
