/*
 * Provides one shared instance, INSTANCE, of a Marker implementation that holds no per-instance
 * state.
 */
package app.attribution;

import app.analytics2.Marker;

public final class ApplogAttributionHome implements Marker {
    public static final int $stable = 0;

    private static final String TAG = "ApplogAttributionHome";

    public static final ApplogAttributionHome INSTANCE = new ApplogAttributionHome();
}
