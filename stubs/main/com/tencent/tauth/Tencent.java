// Stand-in for the Tencent QQ open SDK (com.tencent.tauth:qqopensdk, not served on Maven Central).
// It answers isQQInstalled from the package manager, as the SDK does; QQ is not installed here, so
// no QQ login or share is ever started and there are no results to handle.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

public class Tencent {
    private static final String QQ_PACKAGE = "com.tencent.mobileqq";

    private Tencent() {
    }

    public static Tencent createInstance(String appId, Context context, String authorities) {
        return new Tencent();
    }

    public boolean isQQInstalled(Context context) {
        try {
            context.getPackageManager().getPackageInfo(QQ_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** QQ is not installed here, so a QQ Zone share is cancelled at once. */
    public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
        if (listener != null) {
            listener.onCancel();
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void releaseResource() {
    }
}
