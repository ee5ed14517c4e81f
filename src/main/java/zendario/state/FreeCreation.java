/*
 * Single shared CreationType instance. equals accepts any FreeCreation object and hashCode returns
 * a fixed constant, so every instance compares and hashes alike.
 */
package zendario.state;

public final class FreeCreation implements CreationType {
    public static final int $stable = 0;
    public static final FreeCreation INSTANCE = new FreeCreation();

    @Override
    public final boolean equals(Object other) {
        return this == other || (other instanceof FreeCreation);
    }

    @Override
    public final int hashCode() {
        return 2144609192;
    }

    @Override
    public final String toString() {
        return "FreeCreation";
    }
}
