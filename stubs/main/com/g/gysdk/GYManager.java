// Stand-in for Getui one-tap login (GeYan, com.getui:gysdk, not served on Maven Central).
// Init succeeds with a gyuid made once per install. The device has a SIM card on a carrier network
// (carrierNetwork, on unless a run turns it off): pre-login answers success, and account login
// shows the SIM's masked number on the app's page, and on a tap of its login button hands the app
// a carrier token for that number. Without the network, pre-login and account login fail through
// onFailed and the app falls back to phone number input.
package com.g.gysdk;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.TextView;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.UUID;

public class GYManager {
    /** Code of every one-tap failure here: no SIM card / carrier network. */
    public static final int CODE_NO_CARRIER = -20001;
    /** Code of a successful pre-login or account login. */
    public static final int CODE_SUCCESS = 30000;

    /** Whether the device has a SIM card on a carrier network; a run may turn it off. */
    public static volatile boolean carrierNetwork = true;
    /** The SIM card's phone number. */
    public static volatile String simPhone = "13900001234";

    private static final GYManager INSTANCE = new GYManager();

    private Context context;
    private String gyuid;
    private boolean preLoggedIn;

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
        return carrierNetwork && preLoggedIn;
    }

    public void ePreLogin(int timeout, GyCallBack callBack) {
        preLoggedIn = carrierNetwork;
        if (preLoggedIn) {
            callBack.onSuccess(new GYResponse(gyuid, true, CODE_SUCCESS, json("operatorType", "CM", null), "CM"));
        } else {
            callBack.onFailed(noCarrier());
        }
    }

    /** Fills the page (masked number, carrier slogan, button text); its login button asks the app's click
     *  listener first (which throws to stop), then answers with the carrier token. */
    public void eAccountLogin(final EloginActivityParam param, int timeout, final GyCallBack callBack) {
        if (!isPreLoginResultValid()) {
            callBack.onFailed(noCarrier());
            return;
        }
        final String phone = simPhone;
        setText(param.getNumberTextview(), phone.substring(0, 3) + "****" + phone.substring(7));
        setText(param.getSloganTextview(), "中国移动提供认证服务");
        View button = param.getLoginButton();
        setText(button, "一键登录");
        if (button == null) return;
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (param.getLoginOnClickListener() != null) param.getLoginOnClickListener().onClick(v);
                } catch (RuntimeException e) {
                    if (param.getUiErrorListener() != null) param.getUiErrorListener().onError(e.getMessage());
                    return;
                }
                if (!carrierNetwork) {
                    callBack.onFailed(noCarrier());
                    return;
                }
                callBack.onSuccess(new GYResponse(gyuid, true, CODE_SUCCESS, json("operatorType", "CM", "gy-" + phone), "CM"));
            }
        });
    }

    private static void setText(View view, String text) {
        if (view instanceof TextView) ((TextView) view).setText(text);
    }

    private static String json(String key, String value, String token) {
        try {
            JSONObject o = new JSONObject().put(key, value).put("errorCode", 0);
            if (token != null) o.put("data", new JSONObject().put("token", token));
            return o.toString();
        } catch (JSONException e) {
            return e.getMessage();
        }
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
