/*
 * Exposes one shared INSTANCE and a $stable constant fixed at 0.
 */
package ui.compose.stable;

public final class ComposeStabilityHolder {
    public static final ComposeStabilityHolder INSTANCE = new ComposeStabilityHolder();
    public static final int $stable = 0;
}
