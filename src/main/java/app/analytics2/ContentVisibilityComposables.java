/*
 * Keeps one ContentVisibilityTracker per call site across recompositions. The stored tracker is
 * replaced with a fresh, empty one whenever the key object changes.
 */
package app.analytics2;

import androidx.compose.runtime.Composable;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

public abstract class ContentVisibilityComposables {
    @Composable
    public static final ContentVisibilityTracker rememberContentVisibilityTracker(Object obj, Composer composer, int i, int i2) {
        // Bit 0 of i2 marks the key as left out by the caller, so the key defaults to null.
        if ((i2 & 1) != 0) {
            obj = null;
        }
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(-1683618360, i, -1, "com.callelor.moment.common.applog.rememberContentVisibilityTracker (ContentVisibilityTracker.kt:29)");
        }
        boolean zChanged = composer.changed(obj);
        Object objRememberedValue = composer.rememberedValue();
        // A new tracker is built on the first composition, when the slot still holds the Empty
        // marker, or when the key differs from the previous one. Otherwise the stored instance is
        // returned with its set intact.
        if (zChanged || objRememberedValue == Composer.Companion.getEmpty()) {
            objRememberedValue = new ContentVisibilityTracker();
            composer.updateRememberedValue(objRememberedValue);
        }
        ContentVisibilityTracker contentVisibilityTracker = (ContentVisibilityTracker) objRememberedValue;
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
        return contentVisibilityTracker;
    }
}
