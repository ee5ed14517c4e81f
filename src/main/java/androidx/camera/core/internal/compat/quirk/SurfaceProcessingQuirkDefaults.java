package androidx.camera.core.internal.compat.quirk;

import androidx.camera.core.impl.Quirks;

import java.util.Iterator;

public abstract class SurfaceProcessingQuirkDefaults {
    /**
     * Always returns true without reading the argument.
     */
    public static boolean b(SurfaceProcessingQuirk surfaceProcessingQuirk) {
        return true;
    }

    /**
     * Stops at the first quirk that reports a surface-processing workaround. No such quirk,
     * including an empty list, yields false.
     */
    public static boolean bbb(Quirks quirks) {
        Iterator<SurfaceProcessingQuirk> it = quirks.getAll(SurfaceProcessingQuirk.class).iterator();
        while (it.hasNext()) {
            if (it.next().workaroundBySurfaceProcessing()) {
                return true;
            }
        }
        return false;
    }
}
