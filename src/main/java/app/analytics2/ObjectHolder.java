/*
 * Exposes a shared instance through INSTANCE; the class has no fields or methods besides that.
 */
package app.analytics2;

public final class ObjectHolder {
    public static final int $stable = 0;
    public static final ObjectHolder INSTANCE = new ObjectHolder();
}
