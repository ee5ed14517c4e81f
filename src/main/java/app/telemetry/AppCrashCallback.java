/*
 * Implements ICrashCallback and hands the crash type, message and thread unchanged to
 * CrashMonitor.onCrash.
 */
package app.telemetry;

import com.apm.insight.CrashType;
import com.apm.insight.ICrashCallback;

public final class AppCrashCallback implements ICrashCallback {
    @Override // com.apm.insight.ICrashCallback
    public void onCrash(CrashType crashType, String crashMessage, Thread crashThread) {
        CrashMonitor.onCrash(crashType, crashMessage, crashThread);
    }
}
