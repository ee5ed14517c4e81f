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
        Object service = BaseApplication.Companion.getInstance().getApplicationContext().getSystemService(Context.CLIPBOARD_SERVICE);
        // Returns null instead of throwing when the service is absent or of another type, so
        // callers must check.
        return service instanceof ClipboardManager ? (ClipboardManager) service : null;
    }

    /** Puts [text] on the clipboard under [label]. */
    public static void setPrimaryClip(Context context, String label, String text) {
        ((ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText(label, text));
    }

    /** The clipboard service, as getClipboardManager gives it. */
    public static ClipboardManager createClipboardManager() {
        return getClipboardManager();
    }

    /** Checks a newly copied text for a promo code. */
    public static ClipboardManager.OnPrimaryClipChangedListener createClipListener() {
        return () -> PromoLinkManager.INSTANCE.checkPending();
    }

    /** An empty map for the running services. */
    public static Map<Class<?>, Boolean> createClipCache() {
        return new ConcurrentHashMap<>();
    }
}
