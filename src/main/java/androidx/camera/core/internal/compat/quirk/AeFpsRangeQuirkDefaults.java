package androidx.camera.core.internal.compat.quirk;

import android.util.Range;

import androidx.camera.core.impl.StreamSpec;

public abstract class AeFpsRangeQuirkDefaults {
    /**
     * Ignores its argument, so it always returns FRAME_RATE_RANGE_UNSPECIFIED, even for null.
     */
    public static Range b(AeFpsRangeQuirk aeFpsRangeQuirk) {
        return StreamSpec.FRAME_RATE_RANGE_UNSPECIFIED;
    }
}
