/*
 * Declares nothing but a $stable constant of 0; it holds no fields or methods beyond it.
 */
package app.jalrarel;

public final class StableMarker {
    public static final int $stable = 0;
}
