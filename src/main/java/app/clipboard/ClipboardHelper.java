package app.clipboard;

import android.content.ClipboardManager;

import com.callelor.moment.common.BaseApplication;

public final class ClipboardHelper {
    private static final String TAG = "ClipboardHelper";
    public static final ClipboardHelper INSTANCE = new ClipboardHelper();
    public static final int $stable = 0;

    public static ClipboardManager getClipboardManager() {
        Object service = BaseApplication.Companion.getInstance().getApplicationContext().getSystemService("clipboard");
        // Returns null instead of throwing when the service is absent or of another type, so
        // callers must check.
        return service instanceof ClipboardManager ? (ClipboardManager) service : null;
    }
}
