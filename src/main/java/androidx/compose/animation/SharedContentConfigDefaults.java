/*
 * Supplies fixed fallback answers for a SharedContentConfig, whatever arguments are passed: both
 * boolean queries always report true, and the bounds query always yields null.
 */
package androidx.compose.animation;

import androidx.compose.ui.geometry.Rect;

public abstract class SharedContentConfigDefaults {
    public static boolean bbb(SharedTransitionScope.SharedContentConfig sharedContentConfig) {
        return true;
    }

    public static Rect b(SharedTransitionScope.SharedContentConfig sharedContentConfig, SharedTransitionScope.SharedContentState sharedContentState, Rect rect, long j) {
        // Every argument is ignored, including the Rect and the long, so callers of b must handle
        // a null Rect.
        return null;
    }

    public static boolean bbhc(SharedTransitionScope.SharedContentConfig sharedContentConfig, SharedTransitionScope.SharedContentState sharedContentState) {
        return true;
    }
}
