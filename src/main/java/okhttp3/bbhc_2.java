/*
 * Holds the single instance that bbjn_2 exposes as Companion_2.
 */
package okhttp3;

public final class bbhc_2 {
    static final bbhc_2 $$INSTANCE = new bbhc_2();
}
