/*
 * Supplies the three maps of a VisibilityReport from one stored map, with kind choosing which
 * reports get it and which get an empty map.
 */
package zenrobex;

import java.util.Map;

import kotlin.collections.MapsKt;

import app.analytics2.VisibilityReport;

public final class MapProvider implements VisibilityReport {
    public final int kind;
    public final Map map;

    public MapProvider(Map map, int i) {
        this.kind = i;
        this.map = map;
    }

    @Override // app.analytics2.VisibilityReport
    public final Map visibleItems() {
        // Both branches return the stored map, so visibleItems does not depend on kind.
        switch (this.kind) {
            case 0:
                return this.map;
            default:
                return this.map;
        }
    }

    @Override // app.analytics2.VisibilityReport
    public final Map hiddenItems() {
        // With kind 0, hidden items are empty; any other kind reports the same map as hidden, so a
        // map of two entries appears in both visible and hidden.
        switch (this.kind) {
            case 0:
                return MapsKt.emptyMap();
            default:
                return this.map;
        }
    }

    @Override // app.analytics2.VisibilityReport
    public final Map onScreenCaptured() {
        // Kind 0 reports the map on capture; other kinds report an empty map, the reverse of
        // hiddenItems.
        switch (this.kind) {
            case 0:
                return this.map;
            default:
                return MapsKt.emptyMap();
        }
    }
}
