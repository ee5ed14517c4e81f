// Stand-in for Xiaohongshu's share SDK (XhsShareSdk, not served on Maven Central): the SDK's
// transit activity that opens the Xiaohongshu app with the shared note. When that app is not
// installed (as here) it just finishes.
package com.xingin.xhssharesdk.core;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

public class XhsShareActivity extends Activity {
    private static final String XHS_PACKAGE = "com.xingin.xhs";

    public void openXhs(String content, Uri uri) {
        Intent intent = new Intent(Intent.ACTION_VIEW, uri).setPackage(XHS_PACKAGE)
                .putExtra(Intent.EXTRA_TEXT, content);
        if (intent.resolveActivity(getPackageManager()) != null) {
            startActivity(intent);
        }
        finish();
    }
}
