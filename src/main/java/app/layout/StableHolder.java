/*
 * An empty holder exposing one shared INSTANCE and a $stable value of 0.
 */
package app.layout;

public final class StableHolder {
    public static final StableHolder INSTANCE = new StableHolder();
    public static final int $stable = 0;
}
