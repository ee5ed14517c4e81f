/*
 * Acts as an Android Activity screen-capture callback. Each capture notification is handed to
 * PageTrackerKt.reportScreenCapture with the PageTracker supplied at construction.
 */
package app.analytics2;

import android.app.Activity;

public final class ScreenCaptureForwarder implements Activity.ScreenCaptureCallback {
    public final PageTracker target;

    public ScreenCaptureForwarder(PageTracker pageTracker) {
        this.target = pageTracker;
    }

    @Override // android.app.Activity.ScreenCaptureCallback
    public final void onScreenCaptured() {
        PageTrackerKt.reportScreenCapture(this.target);
    }
}
