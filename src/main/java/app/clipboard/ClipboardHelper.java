package app.clipboard;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import com.callelor.moment.common.BaseApplication;

public final class ClipboardHelper {
    private static final String TAG = "ClipboardHelper";
    public static final ClipboardHelper INSTANCE = new ClipboardHelper();
    public static final int $stable = 0;
    /** Services that are running, by class (TrackableLifecycleService sets and clears its entry). */
    private static final Map<Class<?>, Boolean> serviceStateMap = new ConcurrentHashMap<>();

    public static Map<Class<?>, Boolean> getServiceStateMap() {
        return serviceStateMap;
    }

    public static ClipboardManager getClipboardManager() {
        Object service = BaseApplication.Companion.getInstance().getApplicationContext().getSystemService("clipboard");
        // Returns null instead of throwing when the service is absent or of another type, so
        // callers must check.
        return service instanceof ClipboardManager ? (ClipboardManager) service : null;
    }

    /** Puts [text] on the clipboard under [label]. */
    public static void setPrimaryClip(Context context, String label, String text) {
        ((ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText(label, text));
    }
}
