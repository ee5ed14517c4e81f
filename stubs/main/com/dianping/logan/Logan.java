// Stand-in for Meituan-Dianping Logan (com.dianping.android.sdk:logan, not served on Maven Central;
// its writer is native code). Log lines go to the Android log instead of encrypted day files, so
// send finds a day's file only where one already lies under the configured path.
package com.dianping.logan;

import android.util.Log;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class Logan {
    private static LoganConfig config;

    public static void init(LoganConfig loganConfig) {
        config = loganConfig;
    }

    public static void setDebug(boolean debug) {
    }

    public static void w(String log, int type) {
        if (config == null) {
            throw new RuntimeException("Please initialize Logan first");
        }
        Log.i("Logan", type + " " + log);
    }

    public static void f() {
        if (config == null) {
            throw new RuntimeException("Please initialize Logan first");
        }
    }

    public static void s(String[] dates, SendLogRunnable runnable) {
        if (config == null) {
            throw new RuntimeException("Please initialize Logan first");
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        for (String date : dates) {
            try {
                Date day = format.parse(date);
                File file = new File(config.path, String.valueOf(day.getTime()));
                if (file.exists()) {
                    new Thread(() -> runnable.sendLog(file), "logan-send").start();
                }
            } catch (ParseException e) {
                Log.w("Logan", "bad date " + date);
            }
        }
    }
}
