// Stand-in for Getui one-tap login (GeYan, com.getui:gysdk, not served on Maven Central).
// Init succeeds with a gyuid made once per install. One-tap login needs a SIM card and the
// carrier's gateway, which this host does not have, so pre-login and account login always fail
// through onFailed; the app then falls back to phone number input.
package com.g.gysdk;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.UUID;

public class GYManager {
    /** Code of every one-tap failure here: no SIM card / carrier network. */
    public static final int CODE_NO_CARRIER = -20001;

    private static final GYManager INSTANCE = new GYManager();

    private Context context;
    private String gyuid;

    public static GYManager getInstance() {
        return INSTANCE;
    }

    public void preInit(Context context) {
        this.context = context.getApplicationContext();
    }

    public void init(GyConfig config) {
        if (context == null) {
            context = config.context.getApplicationContext();
        }
        SharedPreferences prefs = context.getSharedPreferences("gysdk", Context.MODE_PRIVATE);
        gyuid = prefs.getString("gyuid", null);
        if (gyuid == null) {
            gyuid = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString("gyuid", gyuid).apply();
        }
        if (config.callBack != null) {
            config.callBack.onSuccess(new GYResponse(gyuid, true, 0, "init success", null));
        }
    }

    public boolean isPreLoginResultValid() {
        return false;
    }

    public void ePreLogin(int timeout, GyCallBack callBack) {
        callBack.onFailed(noCarrier());
    }

    public void eAccountLogin(EloginActivityParam param, int timeout, GyCallBack callBack) {
        callBack.onFailed(noCarrier());
    }

    private GYResponse noCarrier() {
        String msg;
        try {
            msg = new JSONObject()
                    .put("errorCode", CODE_NO_CARRIER)
                    .put("errorDesc", "no SIM card or carrier network for one-tap login")
                    .toString();
        } catch (JSONException e) {
            msg = e.getMessage();
        }
        return new GYResponse(gyuid, false, CODE_NO_CARRIER, msg, null);
    }
}
