// Stand-in for Getui push (com.getui:gtsdk, not served on Maven Central): PushManager with the
// members the app calls. The client id is a random id made once per install and kept in the app's
// preferences; feedback messages go to the Android log.
package com.igexin.sdk;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.UUID;

public class PushManager {
    private static final PushManager INSTANCE = new PushManager();

    public static PushManager getInstance() {
        return INSTANCE;
    }

    public String getClientid(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("gtsdk", Context.MODE_PRIVATE);
        String cid = prefs.getString("cid", null);
        if (cid == null) {
            cid = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString("cid", cid).apply();
        }
        return cid;
    }

    public boolean sendFeedbackMessage(Context context, String taskId, String messageId, int actionId) {
        Log.i("PushManager", "feedback taskId=" + taskId + " messageId=" + messageId + " actionId=" + actionId);
        return true;
    }
}
