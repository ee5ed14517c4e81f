/*
 * Holds one instance, created once when the class first loads.
 */
package app.navigation.backstack;

public final class StabilityHolder {

    public static final int $stable = 0;
    public static final StabilityHolder INSTANCE;

    static {
        INSTANCE = new StabilityHolder();
    }
}
