// Stand-in for Meizu push (com.meizu.flyme.internet:push-internal, not served on Maven Central):
// the receiver base class for Meizu push broadcasts. No Meizu push service runs here, so no
// broadcast ever arrives and there is nothing to dispatch.
package com.meizu.cloud.pushsdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class MzPushMessageReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
