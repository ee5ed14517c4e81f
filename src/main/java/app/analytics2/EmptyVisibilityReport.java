/*
 * A VisibilityReport that contributes nothing: each of its three methods returns Kotlin's shared
 * empty map.
 */
package app.analytics2;

import java.util.Map;

import kotlin.collections.MapsKt;

public final class EmptyVisibilityReport implements VisibilityReport {
    public static final int $stable = 0;

    @Override
    public final Map hiddenItems() {
        return MapsKt.emptyMap();
    }

    @Override
    public final Map visibleItems() {
        return MapsKt.emptyMap();
    }

    @Override
    public final Map onScreenCaptured() {
        return MapsKt.emptyMap();
    }
}
