// Stand-in for Getui push (com.getui:gtsdk): the service base class whose callbacks the SDK calls.
// When the service is created it hands over the install's client id, as the SDK does once it is
// registered; a launcher or test delivers messages by calling the callbacks directly.
package com.igexin.sdk;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTNotificationMessage;
import com.igexin.sdk.message.GTPopupMessage;
import com.igexin.sdk.message.GTTransmitMessage;

public abstract class GTIntentService extends Service {

    @Override
    public void onCreate() {
        super.onCreate();
        onReceiveClientId(this, PushManager.getInstance().getClientid(this));
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public abstract void onReceiveServicePid(Context context, int pid);

    public abstract void onReceiveClientId(Context context, String clientid);

    public void onReceiveDeviceToken(Context context, String deviceToken) {
    }

    public abstract void onReceiveMessageData(Context context, GTTransmitMessage msg);

    public abstract void onReceiveOnlineState(Context context, boolean online);

    public abstract void onReceiveCommandResult(Context context, GTCmdMessage cmdMessage);

    public abstract void onNotificationMessageArrived(Context context, GTNotificationMessage msg);

    public abstract void onNotificationMessageClicked(Context context, GTNotificationMessage msg);

    public void onPopupMessageShow(Context context, GTPopupMessage popupMessage) {
    }

    public void onPopupMessageClicked(Context context, GTPopupMessage popupMessage) {
    }

    public void areNotificationsEnabled(Context context, boolean enabled) {
    }
}
