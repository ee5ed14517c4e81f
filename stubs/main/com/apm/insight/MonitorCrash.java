// Stand-in for ByteDance APMInsight crash monitoring (com.volcengine:apm_insight_crash, not served
// on Maven Central). Nothing is uploaded. Once started it catches uncaught Java exceptions, hands
// them to the registered crash callbacks, writes them to the Android log and then passes them on to
// the previous handler.
package com.apm.insight;

import android.content.Context;
import android.util.Log;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;

public class MonitorCrash {
    private final List<ICrashCallback> callbacks = new ArrayList<>();
    private boolean started;

    private MonitorCrash() {
    }

    public static MonitorCrash init(Context context, Config config) {
        return new MonitorCrash();
    }

    public MonitorCrash registerCrashCallback(ICrashCallback callback, CrashType type) {
        callbacks.add(callback);
        return this;
    }

    public void start() {
        if (started) {
            return;
        }
        started = true;
        final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, error) -> {
            StringWriter stack = new StringWriter();
            error.printStackTrace(new PrintWriter(stack));
            Log.e("MonitorCrash", "crash in " + thread.getName(), error);
            for (ICrashCallback callback : callbacks) {
                callback.onCrash(CrashType.JAVA, stack.toString(), thread);
            }
            if (previous != null) {
                previous.uncaughtException(thread, error);
            }
        });
    }

    public static class Config {
        private Config() {
        }

        public static Builder app(String aid) {
            return new Builder();
        }

        public interface IDynamicParams {
            String getDid();

            String getUserId();
        }

        public static class Builder {
            public Builder token(String token) {
                return this;
            }

            public Builder dynamicParams(IDynamicParams params) {
                return this;
            }

            public Builder exitType(ExitType exitType) {
                return this;
            }

            public Builder enableApmPlusLog(boolean enable) {
                return this;
            }

            public Builder autoStart(boolean autoStart) {
                return this;
            }

            public Builder debugMode(boolean debug) {
                return this;
            }

            public Config build() {
                return new Config();
            }
        }
    }
}
