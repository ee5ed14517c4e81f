/*
 * Vibrates the device for a duration in milliseconds. Nothing happens when the context is null or
 * offers no Vibrator service.
 */
package util.ui;

import android.content.Context;
import android.os.Build;
import android.os.Vibrator;

import util.haptics.VibrationEffects;

public abstract class VibrationKt {
    public static final void vibrate(Context context, long durationMillis) {
        Object systemService;
        if (context == null) {
            return;
        }
        systemService = context.getSystemService(Context.VIBRATOR_SERVICE);
        if (!(systemService instanceof Vibrator)) {
            // A missing or unexpected service object becomes null, so both branches below skip
            // vibrating instead of failing the cast.
            systemService = null;
        }
        Vibrator vibrator = (Vibrator) systemService;
        // Below API 26 the plain duration overload is used. From 26 on, the duration is wrapped by
        // VibrationEffects.fromDuration.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            if (vibrator != null) {
                vibrator.vibrate(durationMillis);
                return;
            }
            return;
        }
        if (vibrator != null) {
            vibrator.vibrate(VibrationEffects.fromDuration(durationMillis));
        }
    }
}
