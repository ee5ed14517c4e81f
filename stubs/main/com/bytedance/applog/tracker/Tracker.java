// Stand-in for ByteDance AppLog (RangersAppLog): the auto-track hooks the app calls from its
// click, touch and WebView handlers. Auto-track is not part of this stand-in, so they record
// nothing.
package com.bytedance.applog.tracker;

import android.content.DialogInterface;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

public final class Tracker {
    private Tracker() {
    }

    public static void onClick(View view) {
    }

    public static void onClick(DialogInterface dialog, int which) {
    }

    public static void onProgressChanged(WebChromeClient client, WebView view, int progress) {
    }

    public static void dispatchTouchEvent(MotionEvent event) {
    }
}
