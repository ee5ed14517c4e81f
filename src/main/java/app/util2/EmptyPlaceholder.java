/*
 * Holds one shared instance of a class with no fields or behaviour.
 */
package app.util2;

public final class EmptyPlaceholder {

    public static final int $stable = 0;
    public static final EmptyPlaceholder INSTANCE = new EmptyPlaceholder();
}
