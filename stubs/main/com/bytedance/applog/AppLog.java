// Stand-in for ByteDance AppLog (RangersAppLog, not served on Maven Central). Events go to the
// Android log. The device, install and session ids are random ids made once per install and kept
// in the app's preferences; with no AppLog server there is no AB config and no ALink attribution.
package com.bytedance.applog;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.util.Log;

import com.bytedance.applog.alink.IALinkListener;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

public final class AppLog {
    private static final String TAG = "AppLog";
    private static final List<IDataObserver> observers = new ArrayList<>();
    private static SharedPreferences prefs;
    private static String userUniqueId;

    private AppLog() {
    }

    public static void init(Context context, InitConfig config) {
        prefs = context.getSharedPreferences("applog_stats", Context.MODE_PRIVATE);
        Log.i(TAG, "init appId=" + config.appId + " channel=" + config.channel);
        for (IDataObserver observer : observers) {
            notifyIds(observer);
        }
    }

    public static void start() {
        Log.i(TAG, "start did=" + getDid());
    }

    public static void addDataObserver(IDataObserver observer) {
        observers.add(observer);
        if (prefs != null) {
            notifyIds(observer);
        }
    }

    private static void notifyIds(IDataObserver observer) {
        observer.onIdLoaded(getDid(), id("install_id"), getSsid());
    }

    private static String id(String key) {
        if (prefs == null) {
            return "";
        }
        String value = prefs.getString(key, null);
        if (value == null) {
            value = String.valueOf(UUID.randomUUID().getMostSignificantBits() & Long.MAX_VALUE);
            prefs.edit().putString(key, value).apply();
        }
        return value;
    }

    public static String getDid() {
        return id("device_id");
    }

    public static String getSsid() {
        return id("ssid");
    }

    public static String getAbSdkVersion() {
        return null;
    }

    public static String getUserUniqueID() {
        return userUniqueId;
    }

    public static void setUserID(long userId) {
        Log.d(TAG, "userId=" + userId);
    }

    public static void setUserUniqueID(String id) {
        userUniqueId = id;
    }

    public static void setHeaderInfo(HashMap<String, Object> headerInfo) {
        Log.d(TAG, "header " + headerInfo);
    }

    public static void onEventV3(String event, JSONObject params) {
        Log.i(TAG, event + " " + params);
    }

    public static void setEncryptAndCompress(boolean enable) {
    }

    public static void setClipboardEnabled(boolean enabled) {
    }

    public static void setALinkListener(IALinkListener listener) {
    }

    public static void activateALink(Uri uri) {
        Log.d(TAG, "activateALink " + uri);
    }
}
