/*
 * Static helpers that ignore the report they are given. They return the empty map for hidden,
 * visible and captured items alike, never calling into the report.
 */
package app.analytics2;

import java.util.Map;

import kotlin.collections.MapsKt;

public abstract class VisibilityReports {
    public static Map hiddenItemsOf(VisibilityReport visibilityReport) {
        return MapsKt.emptyMap();
    }

    public static Map visibleItemsOf(VisibilityReport visibilityReport) {
        return MapsKt.emptyMap();
    }

    public static Map capturedItemsOf(VisibilityReport visibilityReport) {
        return MapsKt.emptyMap();
    }
}
